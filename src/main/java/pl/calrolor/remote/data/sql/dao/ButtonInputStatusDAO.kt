package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.remote.data.sql.models.ButtonInputStatus

@Dao
interface ButtonInputStatusDAO {

    /**
     * The default conflict strategy aborts, so an existing key throws rather than being replaced.
     */
    @Insert
    fun insert(model: ButtonInputStatus)
    @Insert
    fun insert(models: List<ButtonInputStatus>)

    /**
     * Rows are matched by primary key. Entries with no stored row are skipped.
     */
    @Update
    fun update(models: List<ButtonInputStatus>)

    @Delete
    fun delete(model: ButtonInputStatus)

    @Query("SELECT * FROM button_input_status")
    fun getAll() : List<ButtonInputStatus>
}
