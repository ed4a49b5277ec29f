package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.calrolor.remote.data.sql.models.ClickButtonEvent

@Dao
interface ClickButtonEventModelSqlDAO {

    @Insert
    fun insert(model: ClickButtonEvent)
    /**
     * Unlike the single insert, a batch replaces rows with conflicting keys, so re-saving the same
     * events overwrites them instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(models: List<ClickButtonEvent>)

    @Delete
    fun delete(model: ClickButtonEvent)

    @Query("SELECT * FROM click_button_events")
    fun getAll() : List<ClickButtonEvent>

    /**
     * The channel argument must equal one entry of the comma-separated channels; newest first. An
     * unmatched pair gives an empty list.
     */
    @Query("SELECT * FROM click_button_events WHERE receiver_qr = :receiverQr AND ',' || channels || ',' LIKE '%,' || :channel || ',%' ORDER BY click_time DESC")
    fun getAll(receiverQr: String, channel: Int) : List<ClickButtonEvent>
}
