/*
 * Reply holding an email and an integer send-code status, mapped from JSON.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BasicRegisterInfoResult {
    @JsonProperty("Email")
    public String email;
    @JsonProperty("SendCodeStatus")
    public int status;
}
