/*
 * Push payload reporting a receiver's changed input status, with an enum that maps stored button
 * statuses to three states.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import pl.calrolor.vremote.data.sql.models.ButtonInputStatus;

/**
 * Extra fields in the push are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushStatusChangedModel implements Serializable {

    @JsonProperty("Timestamp")
    public String timestamp;
    @JsonProperty("InnerId")
    public int innerId;
    @JsonProperty("SearchableText")
    public String searchableText;
    @JsonProperty("ReceiverSerialNumber")
    public int receiverSerialNumber;
    @JsonProperty("InputStatus")
    public int inputStatus;

    public enum InputStatus {
        ACTIVE,
        INACTIVE,
        UNKNOWN;
        /**
         * Maps status 0 to UNKNOWN, 1 to INACTIVE and 2 to ACTIVE. A null status counts as 0, so
         * it gives UNKNOWN. Any other value, such as 3, throws IllegalArgumentException with the
         * status object in its message.
         */
        public static InputStatus forStatus(final ButtonInputStatus status) {
            final int value = status != null ? status.getStatus() : 0;
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return INACTIVE;
                case 2:
                    return ACTIVE;
                default:
                    throw new IllegalArgumentException("No enum for status: " + status);
            }
        }
    }
}
