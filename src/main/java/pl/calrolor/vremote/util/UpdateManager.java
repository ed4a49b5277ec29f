/*
 * Asks the server for the latest app index and reports to a listener whether it is above the
 * built-in Configuration.APP_INDEX. The connection field must be set before checkForUpdate is
 * called.
 */
package pl.calrolor.vremote.util;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;

import pl.calrolor.vremote.Configuration;
import pl.calrolor.vremote.connection.Connection;

public class UpdateManager {

    Connection connection;

    public interface UpdateManagerCallbacks {
        void updateNeeded();
        void updateNotNeeded();
    }

    public void checkForUpdate(final UpdateManagerCallbacks listener) {

         connection.getApi().appIndex(new DefaultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The response body must be a plain decimal integer; otherwise parseInt throws and
                // neither callback is invoked.
                int lastVersionCode = Integer.parseInt(result);
                // The comparison is strictly greater: a server value of 12 against a local 12
                // reports no update, while 13 reports one.
                boolean updateNeeded = lastVersionCode > Configuration.APP_INDEX;

                if (updateNeeded){
                    notifyListenerAboutUpdateNeeded(listener);
                } else {
                    notifyListenerAboutUpdateNotNeeded(listener);
                }

            }
        });
    }

    void notifyListenerAboutUpdateNeeded(UpdateManagerCallbacks listner) {
        listner.updateNeeded();
    }

    void notifyListenerAboutUpdateNotNeeded(UpdateManagerCallbacks listner) {
        listner.updateNotNeeded();
    }
}
