/*
 * Room relation loading a dashboard with its buttons, where dashboard_id matches the dashboard id,
 * and each button with its channels.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Embedded
import androidx.room.Relation

data class UserDashboardWithButtons(
        @Embedded val dashboard: UserDashboard,
        @Relation(
                entity = ReceiverButton::class,
                parentColumn = "id",
                entityColumn = "dashboard_id")
        val buttonsWithChannels: List<ReceiverButtonWithChannels>
) {

    /**
     * Refills the embedded dashboard's list in place, so a second call leaves no duplicates.
     */
    fun copyButtons(): UserDashboard {
        dashboard.buttons.clear()
        dashboard.buttons += buttonsWithChannels.map { it.copyChannels() }
        return dashboard
    }
}
