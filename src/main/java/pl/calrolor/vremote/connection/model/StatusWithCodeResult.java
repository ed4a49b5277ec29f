package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON reply holding an integer status and a mobile code.
 */
public class StatusWithCodeResult {
    @JsonProperty("Status")
    public int status;
    @JsonProperty("MobileCode")
    public String mobileCode;
}
