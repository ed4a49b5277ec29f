/*
 * Gives plain Room access to button_channels: read all, bulk insert, update and delete, and remove
 * every channel owned by one button row. Inserts use REPLACE, so a channel whose key already
 * exists overwrites the old row.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.vremote.data.sql.models.ButtonChannel

@Dao
interface ButtonChannelDAO {
    @Query("SELECT * from button_channels")
    fun getAll(): List<ButtonChannel>

    /**
     * Matches button_id against the button row id, which the insert helpers copy into
     * buttonInternalId. It returns how many rows were removed, and 0 if there was no match.
     */
    @Query("DELETE FROM button_channels WHERE button_id = :buttonInternalId")
    fun deleteByButtonInternalId(buttonInternalId: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: ButtonChannel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(models: List<ButtonChannel>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(models: List<ButtonChannel>)

    @Delete
    fun delete(model: ButtonChannel)

    @Delete
    fun delete(models: List<ButtonChannel>)
}
