/*
 * JSON reply holding one integer Status.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StatusResult implements Serializable {
    @JsonProperty("Status")
    public int status;
}
