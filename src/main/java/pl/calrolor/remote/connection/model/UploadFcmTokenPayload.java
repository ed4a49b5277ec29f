/*
 * Payload sending a device id and its Fcm token. The fields are package-private, so code in other
 * packages fills them through the static factory.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UploadFcmTokenPayload implements Serializable {

    @JsonProperty("VirtualControllerSerialNumber")
    String deviceId;

    @JsonProperty("Token")
    String token;

    public static UploadFcmTokenPayload create(String deviceId, String token) {
        UploadFcmTokenPayload result = new UploadFcmTokenPayload();
        result.deviceId = deviceId;
        result.token = token;
        return result;
    }
}
