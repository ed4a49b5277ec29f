package pl.calrolor.vremote.android.dialog;

import pl.calrolor.vremote.data.sql.models.ReceiverButton;

/**
 * Gets the chosen screen id together with the button it was chosen for.
 */
public interface IOnUserDashboardSelectedListener {
    void onScreenSelected(String screenId, ReceiverButton receiverButton);
}
