/*
 * Contact details read from JSON, with a flag telling whether they are enabled.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ContactInfoApiModel implements Serializable {
    @JsonProperty("IsEnabledContactInformation")
    public boolean isEnabledContactInformation;
    @JsonProperty("Email")
    public String email;
    @JsonProperty("CompanyName")
    public String companyName;
    @JsonProperty("Phone")
    public String phone;
    @JsonProperty("Note")
    public String note;
}
