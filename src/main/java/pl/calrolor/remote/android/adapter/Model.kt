/*
 * Sealed item types for the receivers list: a receiver row, or a button with its receiver's live
 * flag.
 */
package pl.calrolor.remote.android.adapter

import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton

sealed class Model {
    data class ReceiverModel(val receiver: RealReceiver) : Model()

    data class ButtonModel(val button: ReceiverButton, val isReceiverLive: Boolean) : Model()
}
