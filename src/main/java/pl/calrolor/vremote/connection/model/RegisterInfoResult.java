/*
 * Registration reply holding an integer status, the mobile code, the email and the device name.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterInfoResult {
    @JsonProperty("Status")
    public int Status;
    @JsonProperty("MobileCode")
    public String MobileCode;
    @JsonProperty("Email")
    public String Email;
    @JsonProperty("DeviceName")
    public String DeviceName;
}
