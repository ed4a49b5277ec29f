/*
 * Contact details read from the API: phone, email, note and company name, plus a flag saying
 * whether contact information is enabled.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ContactInfoApiModel implements Serializable {
    @JsonProperty("Phone")
    public String phone;

    @JsonProperty("Email")
    public String email;

    @JsonProperty("Note")
    public String note;

    @JsonProperty("CompanyName")
    public String companyName;

    @JsonProperty("IsEnabledContactInformation")
    public boolean isEnabledContactInformation;
}
