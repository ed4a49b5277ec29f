/*
 * Request body tying a mobile code to a device id, which is sent under
 * VirtualControllerSerialNumber.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RegisterMobileCodeRequest implements Serializable {

    @JsonProperty("VirtualControllerSerialNumber")
    public String VirtualControllerSerialNumber;

    @JsonProperty("MobileCode")
    public String MobileCode;

    /**
     * The fields are assigned in a different order from the parameters: deviceId is the first
     * argument and mobileCode the second.
     */
    public static RegisterMobileCodeRequest create(String deviceId, String mobileCode){
        RegisterMobileCodeRequest request = new RegisterMobileCodeRequest();
        request.MobileCode = mobileCode;
        request.VirtualControllerSerialNumber = deviceId;
        return request;
    }
}
