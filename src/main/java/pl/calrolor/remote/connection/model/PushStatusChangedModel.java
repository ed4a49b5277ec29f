/*
 * Push payload reporting an input status change for one receiver, identified by serial number and
 * inner id, with searchable text and a timestamp kept as a raw string. The nested enum turns a
 * stored button input status into ACTIVE, INACTIVE or UNKNOWN.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import pl.calrolor.remote.data.sql.models.ButtonInputStatus;

public class PushStatusChangedModel implements Serializable {
    @JsonProperty("ReceiverSerialNumber")
    public int receiverSerialNumber;

    @JsonProperty("InnerId")
    public int innerId;

    @JsonProperty("InputStatus")
    public int inputStatus;

    @JsonProperty("SearchableText")
    public String searchableText;

    @JsonProperty("Timestamp")
    public String timestamp;

    public enum InputStatus {
        ACTIVE, INACTIVE, UNKNOWN;

        /**
         * A null status counts as 0 and gives UNKNOWN. A value of 2 gives ACTIVE, while any value
         * outside 0 to 2 throws IllegalArgumentException.
         */
        public static InputStatus forStatus(ButtonInputStatus status) {
            // raw status values: 0 = unknown, 1 = inactive, 2 = active
            int statusValue = status != null ? status.getStatus() : 0;
            switch (statusValue) {
                case 0:
                    return InputStatus.UNKNOWN;
                case 1:
                    return InputStatus.INACTIVE;
                case 2:
                    return InputStatus.ACTIVE;
                default:
                    throw new IllegalArgumentException("No enum for status: " + status);
            }
        }
    }
}
