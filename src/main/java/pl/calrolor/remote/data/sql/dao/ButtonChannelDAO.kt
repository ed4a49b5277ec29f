/*
 * Gives plain Room access to buttons_channels: insert, update and delete for one entity or a list,
 * a full read, and removal of every channel row tied to one button's internal id.
 */
package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.remote.data.sql.models.ButtonChannel

@Dao
interface ButtonChannelDAO {

    @Insert
    fun insert(model: ButtonChannel)
    @Insert
    fun insert(models: List<ButtonChannel>)

    @Update
    fun update(models: List<ButtonChannel>)

    @Delete
    fun delete(model: ButtonChannel)
    @Delete
    fun delete(models: List<ButtonChannel>)

    @Query("SELECT * FROM buttons_channels")
    fun getAll() : List<ButtonChannel>

    /**
     * Returns how many channel rows were removed, or 0 when the button had none.
     */
    @Query("DELETE FROM buttons_channels WHERE button_internal_id = :buttonInternalId")
    fun deleteByButtonInternalId(buttonInternalId: Long) : Int
}
