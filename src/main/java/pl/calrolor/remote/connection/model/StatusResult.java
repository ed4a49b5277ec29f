/*
 * Holds the single integer status from the Status key of an API response.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StatusResult implements Serializable {

    @JsonProperty("Status")
    public int status;
}
