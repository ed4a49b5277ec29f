package pl.calrolor.vremote.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.calrolor.vremote.data.Settings_;

/**
 * Clears the force-update flag after this app's own package has been replaced.
 */
public class UpdateReceiver extends BroadcastReceiver {
    /**
     * Assigned by the subclass before onReceive dispatches.
     */
    Settings_ settings;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    void appUpdated(Intent intent) {
        // Writes only when the flag is set; a missing value counts as false.
        if (settings.shouldShowForceUpdate().getOr(false)) {
            settings.shouldShowForceUpdate().put(false);
        }
    }
}
