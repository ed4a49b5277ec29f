package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.remote.data.sql.models.ButtonInputStatus

@Dao
interface ButtonInputStatusDAO {

    /**
     * REPLACE overwrites the stored row with the same key, so a repeated insert updates the status.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: ButtonInputStatus)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(models: List<ButtonInputStatus>)

    /**
     * Rows are matched by primary key. Entries with no stored row are skipped.
     */
    @Update
    fun update(models: List<ButtonInputStatus>)

    @Delete
    fun delete(model: ButtonInputStatus)

    @Query("SELECT * FROM button_input_statuses")
    fun getAll() : List<ButtonInputStatus>
}
