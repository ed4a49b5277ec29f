/*
 * JSON request that moves a mobile code to a target controller, given an email and the new device
 * name.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TransferMobileCodeRequest implements Serializable {
    /**
     * Sent as TargetVirtualControllerSerialNumber, even though the Java field name lacks "Target".
     */
    @JsonProperty("TargetVirtualControllerSerialNumber")
    public String VirtualControllerSerialNumber;
    @JsonProperty("Email")
    public String Email;
    /**
     * Written to JSON as TargetDeviceName.
     */
    @JsonProperty("TargetDeviceName")
    public String NewDeviceName;

    public static TransferMobileCodeRequest create(String targetVirtualControllerSerialNumber, String email, String newDeviceName) {
        TransferMobileCodeRequest r = new TransferMobileCodeRequest();
        r.VirtualControllerSerialNumber = targetVirtualControllerSerialNumber;
        r.Email = email;
        r.NewDeviceName = newDeviceName;
        return r;
    }
}
