package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Token-upload reply; its status is read as text, not a number.
 */
public class UploadFcmTokenResult implements Serializable {
    @JsonProperty("Status")
    public String status;

}
