/*
 * Asks the system connectivity service for the device's active network and reports whether that
 * network is connected.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network, the info is null and the method returns false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
