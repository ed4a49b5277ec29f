/*
 * Room relation result pairing a RealReceiver with its buttons, matched where buttonReceiverId
 * equals the receiver id.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Embedded
import androidx.room.Relation

data class RealReceiverWithButtons(
    @Embedded val receiver: RealReceiver,
    @Relation(
        parentColumn = "id",
        entityColumn = "buttonReceiverId",
        entity = ReceiverButton::class
    )
    val buttonsWithChannels: List<ReceiverButtonWithChannels>
) {
    fun copyButtons(): RealReceiver {
        // Fills the receiver's Room-ignored buttons list with each button's copyChannels result,
        // returning a new receiver.
        return receiver.copy(buttons = buttonsWithChannels.map { it.copyChannels() }
            .toMutableList())
    }
}
