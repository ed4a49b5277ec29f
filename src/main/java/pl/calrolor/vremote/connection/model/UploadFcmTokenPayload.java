package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON body that uploads a push token for a controller, sent as VirtualControllerSerialNumber and
 * Token.
 */
public class UploadFcmTokenPayload implements Serializable {
    @JsonProperty("VirtualControllerSerialNumber")
    String deviceId;
    @JsonProperty("Token")
    String token;

    /**
     * Package-private fields, so this factory is the way to fill them from outside the package.
     */
    public static UploadFcmTokenPayload create(final String deviceId, final String token) {
        final UploadFcmTokenPayload payload = new UploadFcmTokenPayload();
        payload.deviceId = deviceId;
        payload.token = token;
        return payload;
    }
}
