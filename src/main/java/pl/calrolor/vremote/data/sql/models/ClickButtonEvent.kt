/*
 * Room entity recording one button click: the optional button id, the receiver QR, a channels
 * string and the click time in epoch milliseconds.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ClickButtonEvent(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val buttonId: String?,
    val receiverQr: String,
    val channels: String,
    val clickTime: Long
) {
    /**
     * Passing id 0 leaves key assignment to Room when the event is inserted.
     */
    companion object {
        /**
         * Creates a click button event stamped with the current time
         */
        fun create(btnId: String, qr: String, channelsString: String): ClickButtonEvent =
            ClickButtonEvent(
                0,
                btnId,
                qr,
                channelsString,
                System.currentTimeMillis()
            )
    }
}
