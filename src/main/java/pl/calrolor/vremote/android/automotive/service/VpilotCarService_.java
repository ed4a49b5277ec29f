package pl.calrolor.vremote.android.automotive.service;

import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

/**
 * Subclass of VpilotCarService that fills its dependencies and its session. The manifest names
 * this class.
 */
public final class VpilotCarService_
    extends VpilotCarService
{

    @Override
    public void onCreate() {
        // Runs before super.onCreate, which registers the receivers and uses connection at once.
        init_();
        super.onCreate();
    }

    private void init_() {
        connection = Connection_.getInstance_(this);
        userDashboardDao = UserDashboardDao_.getInstance_(this);
        receiverDao = ReceiverDao_.getInstance_(this);
        session = VpilotSession_.getInstance_(this);
    }

}
