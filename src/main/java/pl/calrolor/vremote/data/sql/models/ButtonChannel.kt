/*
 * Room entity tying a channel and number to a receiver QR for one ReceiverButton row. Deleting the
 * parent button cascades to these rows, and the index on buttonInternalId serves that foreign-key
 * lookup.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [Index("buttonInternalId")],
    foreignKeys = [
        ForeignKey(
            entity = ReceiverButton::class,
            parentColumns = ["id"],
            childColumns = ["buttonInternalId"],
            onDelete = ForeignKey.CASCADE
        )]
)
/**
 * The Kotlin default of -1 matches the column default, and id 0 lets Room generate the key on
 * insert.
 */
data class ButtonChannel(@PrimaryKey(autoGenerate = true) val id: Int = 0,
                         @ColumnInfo(defaultValue = "-1") val buttonInternalId: Long = -1,
                         val channel: Int,
                         val number: Int,
                         val receiverQr: String)
