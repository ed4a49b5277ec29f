/*
 * Gives Room access to click_button_events, read in full or filtered to one receiver and channel.
 * Inserts use REPLACE, and rows are deleted one at a time.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent

@Dao
interface ClickButtonEventModelSqlDAO {
    @Query("SELECT * from click_button_events")
    fun getAll(): List<ClickButtonEvent>

    /**
     * Both conditions must match. An unknown receiver or channel gives an empty list, never null.
     */
    @Query("SELECT * from click_button_events where receiver_qr = :receiverQr and channel = :channel")
    fun getAll(receiverQr: String, channel: Int): List<ClickButtonEvent>

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(model: ClickButtonEvent)

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(models: List<ClickButtonEvent>)

    @Delete()
    fun delete(model: ClickButtonEvent)

}
