/*
 * Fills in the settings field at the start of every broadcast, before the base receiver runs. It
 * then sends only the package-replaced action on to appUpdated; other actions reach just the empty
 * base onReceive.
 */
package pl.calrolor.vremote.android.receiver;

import android.content.Context;
import android.content.Intent;

import pl.calrolor.vremote.data.Settings_;

public final class UpdateReceiver_ extends UpdateReceiver
{
    public final static String ACTIONS_APP_UPDATED = "android.intent.action.MY_PACKAGE_REPLACED";

    private void init_(Context context) {
        settings = new Settings_(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init_(context);
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTIONS_APP_UPDATED.equals(action)) {
            appUpdated(intent);
        }
    }
}
