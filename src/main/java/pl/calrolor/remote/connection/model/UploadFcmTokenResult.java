/*
 * Holds the Status string the server returns after a token upload.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UploadFcmTokenResult implements Serializable {

    @JsonProperty("Status")
    public String status;

}
