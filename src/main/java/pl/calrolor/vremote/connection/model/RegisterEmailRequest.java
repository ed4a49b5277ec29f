/*
 * JSON request that registers an email for a controller serial number and mobile code, with a
 * device name.
 */
package pl.calrolor.vremote.connection.model;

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
     * Copies each argument into the field of the same meaning, in order, without checking for null
     * or empty values.
     */
    public static RegisterEmailRequest create(String virtualControllerSerialNumber, String mobileCode, String email, String deviceName) {
        RegisterEmailRequest r = new RegisterEmailRequest();
        r.VirtualControllerSerialNumber = virtualControllerSerialNumber;
        r.MobileCode = mobileCode;
        r.Email = email;
        r.DeviceName = deviceName;
        return r;
    }
}
