/*
 * Registration lookup result giving the mobile code, registered email, device name and an integer
 * status code.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterInfoResult {

    @JsonProperty("MobileCode")
    public String MobileCode;

    @JsonProperty("Email")
    public String Email;

    @JsonProperty("DeviceName")
    public String DeviceName;

    @JsonProperty("Status")
    public int Status;
}
