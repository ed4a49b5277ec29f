/*
 * JSON reply carrying a single boolean status for a receiver.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReceiverStatusApiModel implements Serializable {
    @JsonProperty("Status")
    public boolean status;
}
