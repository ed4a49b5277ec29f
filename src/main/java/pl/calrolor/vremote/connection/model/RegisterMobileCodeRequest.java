/*
 * JSON request linking a mobile code to a controller serial number.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RegisterMobileCodeRequest implements Serializable {
    @JsonProperty("VirtualControllerSerialNumber")
    public String VirtualControllerSerialNumber;
    @JsonProperty("MobileCode")
    public String MobileCode;

    /**
     * Sets both fields from the arguments. The assignment order does not matter, since they are
     * independent.
     */
    public static RegisterMobileCodeRequest create(String virtualControllerSerialNumber, String mobileCode) {
        RegisterMobileCodeRequest r = new RegisterMobileCodeRequest();
        r.MobileCode = mobileCode;
        r.VirtualControllerSerialNumber = virtualControllerSerialNumber;
        return r;
    }
}
