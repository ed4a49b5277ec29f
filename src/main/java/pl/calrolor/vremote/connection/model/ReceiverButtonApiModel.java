/*
 * Settings of one receiver button read from JSON: description, number, channels, activation time,
 * slope, input-status texts, background and signalization mode.
 */
package pl.calrolor.vremote.connection.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ReceiverButtonApiModel implements Serializable {
    /**
     * Kept protected so readers go through getDescription, which never returns null.
     */
    @JsonProperty("Description")
    protected String description;
    @JsonProperty("Number")
    public int number;
    @JsonProperty("Channels")
    public List<Integer> channels;
    @JsonProperty("ActivationTime")
    public String activationTime;
    @JsonProperty("UseAscendingSlope")
    public boolean useAscendingSlope;
    @JsonProperty("InputStatusDescription")
    public String inputStatusDescription;
    @JsonProperty("InputStatusActiveDescription")
    public String inputStatusActiveDescription;
    @JsonProperty("InputStatusInactiveDescription")
    public String inputStatusInactiveDescription;
    @JsonProperty("Background")
    public int background;
    @JsonProperty("IsSignalizationMode")
    public boolean isSignalizationMode;
    /**
     * Read as text here, while ControlBindingModel reads the same JSON name as a boolean.
     */
    @JsonProperty("IsInputStatusBound")
    public String isInputStatusBound;

    /**
     * Returns an empty string when the description is null or empty, and otherwise the description
     * unchanged.
     */
    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }
}
