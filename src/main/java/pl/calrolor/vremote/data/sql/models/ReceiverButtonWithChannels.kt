/*
 * Room relation that pairs a ReceiverButton with the ButtonChannel rows whose id equals its
 * base_button_id.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Embedded
import androidx.room.Relation

data class ReceiverButtonWithChannels(
        @Embedded val button: ReceiverButton,
        @Relation(parentColumn = "base_button_id", entityColumn = "id")
        val channels: List<ButtonChannel>
) {
    /**
     * Mutates and returns the same embedded button, replacing any channels it already held.
     */
    fun copyChannels(): ReceiverButton {
        button.channels.clear()
        button.channels += channels
        return button
    }
}
