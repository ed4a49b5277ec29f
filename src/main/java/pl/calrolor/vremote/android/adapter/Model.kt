/*
 * Rows of the receivers list: a receiver entry, or a button carrying whether its receiver is live.
 */
package pl.calrolor.vremote.android.adapter

import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton

sealed class Model {
    data class ReceiverModel(val receiver: RealReceiver) : Model()
    data class ButtonModel(val button: ReceiverButton, val isReceiverLive: Boolean) : Model()
}
