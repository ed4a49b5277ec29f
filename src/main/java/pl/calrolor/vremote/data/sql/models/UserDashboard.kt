/*
 * Room entity for a named dashboard where only id and name are table columns; oldName, the Android
 * Auto flag and the button list live only in memory.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "user_dashboards")
data class UserDashboard(
        @PrimaryKey(autoGenerate = true)
        val id: Int = 0,
        val name: String?,
        @Ignore
        val oldName: String?,
        @Ignore
        val androidAutoDashboard: Boolean,
        @Ignore
        val buttons: MutableList<ReceiverButton>
) {
    /**
     * Secondary constructor that always starts with a new, empty mutable button list.
     */
    constructor(
            id: Int = 0,
            name: String? = null,
            oldName: String? = null,
            androidAutoDashboard: Boolean = false
    ) : this(id, name, oldName, androidAutoDashboard, mutableListOf())

    companion object {
        fun create(name: String): UserDashboard {
            return UserDashboard(name = name)
        }
    }

    /**
     * Matches on title plus receiverQr only, not on identity or any other field.
     */
    fun containsButton(chosenButton: ReceiverButton): Boolean {
        return buttons
                .any { it.title == chosenButton.title && it.receiverQr == chosenButton.receiverQr }
    }

    /**
     * Returns a copy that shares the same buttons list instance with this dashboard.
     */
    fun updateName(oldName: String, newName: String): UserDashboard {
        return copy(name = newName, oldName = oldName)
    }
}
