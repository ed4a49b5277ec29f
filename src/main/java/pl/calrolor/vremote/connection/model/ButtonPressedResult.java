/*
 * Button-press event plus a Status string. Each check below is case-insensitive and returns false
 * for a null or empty status, so "OK" counts as isOk.
 */
package pl.calrolor.vremote.connection.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ButtonPressedResult extends ButtonPressedEvent {
    @JsonProperty("Status")
    public String status;

    public boolean isNotActivated() {
        // Returns false for "Ok", "NotFound" or any other text; only "NotActivated", in any case,
        // gives true.
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("NotActivated");
    }

    public boolean isOk() {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("Ok");
    }

    public boolean isNotFound() {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("NotFound");
    }

    public boolean isNoChannels() {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("NoChannels");
    }
}
