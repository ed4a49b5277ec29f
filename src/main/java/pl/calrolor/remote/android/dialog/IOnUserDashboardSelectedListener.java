package pl.calrolor.remote.android.dialog;

import pl.calrolor.remote.data.sql.models.ReceiverButton;

/**
 * Receives the chosen dashboard name and the button the list was opened for.
 */
public interface IOnUserDashboardSelectedListener {
    public void onScreenSelected(String dashboardName, ReceiverButton receiverButton);
}
