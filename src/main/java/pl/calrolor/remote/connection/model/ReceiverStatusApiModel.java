/*
 * Wraps the single boolean Status value returned for a receiver status query.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReceiverStatusApiModel implements Serializable {
    @JsonProperty("Status")
    public boolean status;
}
