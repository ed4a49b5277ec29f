/*
 * Extends the press event with a server status string. Each check compares the status
 * case-insensitively and returns false when it is null or empty, so a missing or unrecognised
 * status makes every check false.
 */
package pl.calrolor.remote.connection.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ButtonPressedResult extends ButtonPressedEvent {

    @JsonProperty("Status")
    public String status;

    public boolean isNotActivated()
    {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("NotActivated");
    }

    public boolean isOk()
    {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("Ok");
    }

    public boolean isNotFound()
    {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("NotFound");
    }

    public boolean isNoChannels()
    {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase("NoChannels");
    }
}
