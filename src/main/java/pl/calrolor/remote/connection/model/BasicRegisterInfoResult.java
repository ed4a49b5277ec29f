/*
 * Holds a registration response's email and its send-code status, bound by Jackson.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BasicRegisterInfoResult {
    @JsonProperty("Email")
    public String email;

    @JsonProperty("SendCodeStatus")
    public int status;
}
