/*
 * Room entity holding one status value per receiver serial number, which is its primary key.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ButtonInputStatus(
    @PrimaryKey val receiverSerialNumber: Int = 0,
    val status: Int
)
