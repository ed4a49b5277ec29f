/*
 * Callbacks for the three gesture kinds on a receiver button, each given the button and its
 * receiver's QR string.
 */
package pl.calrolor.vremote.android.view;

import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public interface IOnReceiverButtonClickListener {
    void onReceiverButtonClick(ReceiverButton button, String receiverQr);

    void onReceiverButtonDoubleClick(ReceiverButton button, String receiverQr);

    void onReceiverButtonLongClick(ReceiverButton button, String receiverQr);
}
