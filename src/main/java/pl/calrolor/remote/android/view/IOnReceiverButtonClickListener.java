/*
 * Callback contract through which a button view reports single, double and long taps, passing the
 * tapped button together with its receiver QR string.
 */
package pl.calrolor.remote.android.view;

import pl.calrolor.remote.data.sql.models.ReceiverButton;

public interface IOnReceiverButtonClickListener {
    void onReceiverButtonClick(ReceiverButton receiverButton, String receiverQr);

    void onReceiverButtonDoubleClick(ReceiverButton receiverButton, String receiverQr);

    void onReceiverButtonLongClick(ReceiverButton receiverButton, String receiverQr);
}
