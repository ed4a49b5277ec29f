/*
 * Request body that moves a registration, found by email, to a target device under a new device
 * name.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TransferMobileCodeRequest implements Serializable {

    /**
     * Named like the device id in the other requests, but sent as
     * TargetVirtualControllerSerialNumber and holding the target device.
     */
    @JsonProperty("TargetVirtualControllerSerialNumber")
    public String VirtualControllerSerialNumber;

    @JsonProperty("Email")
    public String Email;

    @JsonProperty("TargetDeviceName")
    public String NewDeviceName;

    public static TransferMobileCodeRequest create(String targetDeviceId, String email, String newDeviceName){
        TransferMobileCodeRequest request = new TransferMobileCodeRequest();
        request.VirtualControllerSerialNumber = targetDeviceId;
        request.Email = email;
        request.NewDeviceName = newDeviceName;
        return request;
    }

}
