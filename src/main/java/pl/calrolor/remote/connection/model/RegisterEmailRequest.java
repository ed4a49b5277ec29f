/*
 * Request body registering an email and a device name for a device id and mobile code.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RegisterEmailRequest implements Serializable {

    @JsonProperty("VirtualControllerSerialNumber")
    public String VirtualControllerSerialNumber;

    @JsonProperty("MobileCode")
    public String MobileCode;

    @JsonProperty("Email")
    public String Email;

    @JsonProperty("DeviceName")
    public String DeviceName;

    /**
     * Copies each argument into the field for the same role, sending the device id under
     * VirtualControllerSerialNumber; no argument is checked.
     */
    public static RegisterEmailRequest create(String deviceId, String mobileCode, String email, String deviceName){
        RegisterEmailRequest request = new RegisterEmailRequest();
        request.VirtualControllerSerialNumber = deviceId;
        request.MobileCode = mobileCode;
        request.Email = email;
        request.DeviceName = deviceName;
        return request;
    }

}
