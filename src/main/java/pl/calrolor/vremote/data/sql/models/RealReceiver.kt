package pl.calrolor.vremote.data.sql.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import pl.calrolor.vremote.connection.model.ReceiverSettings

// Table for storing mapping QR codes to name, serialNumber
// and other display receiver information for user
@Entity(indices = [Index("serialNumber", unique = true)])
data class RealReceiver(
    // Unique id
    @PrimaryKey(autoGenerate = true) val id: Long,
    // Display name of the receiver
    val name: String,
    // Serial number of the receiver
    val serialNumber: Int,
    // QR code of the receiver
    val qr: String?,
    val isLive: Boolean,
    @Ignore
    val buttons: MutableList<ReceiverButton>
) {
    /**
     * This constructor leaves out the ignored buttons list and starts it empty.
     */
    constructor(id: Long, name: String, serialNumber: Int, qr: String, isLive: Boolean) : this(
        id,
        name,
        serialNumber,
        qr,
        isLive,
        mutableListOf()
    )

    @Ignore
    fun getButtonById(number: Int): ReceiverButton {
        // Button numbers are strings, so the number is compared as text, e.g. 3 matches "3".
        // Throws NoSuchElementException when no button matches.
        return buttons.first { it.number == number.toString() }
    }

    /**
     * Returns a copy with name, serial number, QR code and live state taken from the
     * receiver settings; id and buttons are kept.
     */
    fun updateFromSettings(receiverSettings: ReceiverSettings): RealReceiver {
        // The copy is shallow, so the result shares this receiver's buttons list object.
        return copy(
            name = receiverSettings.receiverName,
            serialNumber = receiverSettings.serialNumber,
            qr = receiverSettings.qr,
            isLive = receiverSettings.isLive
        )
    }

    /**
     * Keeps only buttons with dashboardId -1 that are not widgets. This receiver is left
     * unchanged.
     */
    fun filterOutButtons(): RealReceiver {
        val filteredButtons: MutableList<ReceiverButton> =
            this.buttons.filter { button: ReceiverButton ->
                button.dashboardId == -1 && !button.isWidget
            }.toMutableList()
        return this.copy(buttons = filteredButtons)
    }
}
