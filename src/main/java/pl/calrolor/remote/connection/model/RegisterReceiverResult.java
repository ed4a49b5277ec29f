/*
 * Result of registering a receiver, holding the id and name the server returned.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RegisterReceiverResult implements Serializable {

    @JsonProperty("Id")
    public int id;

    @JsonProperty("Name")
    public String name;
}
