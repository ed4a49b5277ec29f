/*
 * JSON request to move a registration from the current email to a new one, identified by the
 * controller serial number and mobile code.
 */
package pl.calrolor.vremote.connection.model;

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
     * Copies the four arguments into the matching fields in order, with no checks, so null
     * arguments stay null.
     */
    public static ChangeRegisteredEmailRequest create(String virtualControllerSerialNumber, String mobileCode, String actualEmail, String targetEmail) {
        ChangeRegisteredEmailRequest r = new ChangeRegisteredEmailRequest();
        r.VirtualControllerSerialNumber = virtualControllerSerialNumber;
        r.MobileCode = mobileCode;
        r.ActualEmail = actualEmail;
        r.TargetEmail = targetEmail;
        return r;
    }
}
