/*
 * Generated receiver that builds the settings field from the context on each broadcast, runs the
 * base onReceive, then calls appUpdated only when the action is the package-replaced action.
 */
package pl.calrolor.remote.android.receiver;

import android.content.Context;
import android.content.Intent;

import pl.calrolor.remote.data.Settings_;

public final class UpdateReceiver_
    extends UpdateReceiver
{

    /**
     * Same string as Intent.ACTION_MY_PACKAGE_REPLACED.
     */
    public final static String ACTIONS_APP_UPDATED = "android.intent.action.MY_PACKAGE_REPLACED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // settings must be assigned before appUpdated reads it.
        init_(context);
        UpdateReceiver_.super.onReceive(context, intent);
        if (ACTIONS_APP_UPDATED.equals(intent.getAction())) {
            appUpdated(intent);
        }
    }

    private void init_(Context context) {
        settings = new Settings_(context);
    }

}
