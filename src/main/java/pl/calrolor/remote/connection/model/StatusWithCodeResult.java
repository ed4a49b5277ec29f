/*
 * Integer status paired with a mobile code from an API response.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StatusWithCodeResult{

    @JsonProperty("Status")
    public int status;

    @JsonProperty("MobileCode")
    public String mobileCode;

}
