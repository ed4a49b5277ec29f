package pl.calrolor.vremote.android.dialog;

import pl.calrolor.vremote.data.sql.models.ReceiverButton;

/**
 * Gets the chosen dashboard name together with the button it was chosen for.
 */
public interface IOnUserDashboardSelectedListener {
    void onScreenSelected(String dashboardName, ReceiverButton receiverButton);
}
