/*
 * API description of one receiver button, including how its input status is labelled and which
 * channels it has. The description field is protected, so outside code reads it through the
 * null-safe getter.
 */
package pl.calrolor.remote.connection.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ReceiverButtonApiModel implements Serializable {

    @JsonProperty("Number")
    public int number;

    @JsonProperty("Background")
    public int background;

    @JsonProperty("Description")
    protected String description;

    /**
     * Unlike the boolean flags beside it, this binding flag is kept as a string, so callers must
     * compare text rather than test a boolean.
     */
    @JsonProperty("IsInputStatusBound")
    public String isInputStatusBound;

    @JsonProperty("IsSignalizationMode")
    public boolean isSignalizationMode;

    @JsonProperty("InputStatusDescription")
    public String inputStatusDescription;

    @JsonProperty("InputStatusActiveDescription")
    public String inputStatusActiveDescription;

    @JsonProperty("InputStatusInactiveDescription")
    public String inputStatusInactiveDescription;

    @JsonProperty("ActivationTime")
    public String activationTime;

    @JsonProperty("UseAscendingSlope")
    public boolean useAscendingSlope;

    @JsonProperty("Channels")
    public List<Integer> channels;

    /**
     * Returns an empty string for a null or empty description, so callers never receive null.
     */
    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }
}
