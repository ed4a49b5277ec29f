/*
 * Resets the persisted shouldShowForceUpdate flag to false when this app's own package has been
 * replaced.
 */
package pl.calrolor.remote.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.ReceiverAction;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.remote.data.Settings_;

/**
 * The generated subclass injects settings and routes this app's own package-replaced action to
 * appUpdated.
 */
@EReceiver
public class UpdateReceiver extends BroadcastReceiver {

    @Pref
    Settings_ settings;

    /**
     * Left empty; the generated subclass calls it before dispatching to appUpdated, so anything
     * added here runs on every broadcast this receiver gets.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    @ReceiverAction(actions = Intent.ACTION_MY_PACKAGE_REPLACED)
    void appUpdated(Intent intent) {
        // Writes only when the flag is true; a flag that was never stored counts as false and is
        // left unwritten.
        if (settings.shouldShowForceUpdate().getOr(false))
            settings.shouldShowForceUpdate().put(false);
    }
}
