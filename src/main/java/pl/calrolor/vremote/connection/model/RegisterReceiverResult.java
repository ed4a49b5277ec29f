/*
 * JSON reply giving a registered receiver's id and name.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RegisterReceiverResult implements Serializable {
    @JsonProperty("Id")
    public int id;
    @JsonProperty("Name")
    public String name;
}
