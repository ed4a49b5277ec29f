/*
 * Request body that moves a device's registration from its current email to a target email,
 * identifying the device by its id and mobile code.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ChangeRegisteredEmailRequest implements Serializable {

    @JsonProperty("VirtualControllerSerialNumber")
    public String VirtualControllerSerialNumber;

    @JsonProperty("MobileCode")
    public String MobileCode;

    @JsonProperty("ActualEmail")
    public String ActualEmail;

    @JsonProperty("TargetEmail")
    public String TargetEmail;

    /**
     * Copies the four arguments straight into the fields, with the device id sent under
     * VirtualControllerSerialNumber; nothing is validated, so null arguments pass through
     * unchanged.
     */
    public static ChangeRegisteredEmailRequest create(String deviceId, String mobileCode, String actual, String target){
        ChangeRegisteredEmailRequest request = new ChangeRegisteredEmailRequest();
        request.VirtualControllerSerialNumber = deviceId;
        request.MobileCode = mobileCode;
        request.ActualEmail = actual;
        request.TargetEmail = target;
        return request;
    }
}
