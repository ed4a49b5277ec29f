/*
 * Gives basic Room access to buttons_input_status rows: fetch all, insert or update one row or
 * many, and delete one row.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus

@Dao
interface ButtonInputStatusDAO {
    @Query("SELECT * from buttons_input_status")
    fun getAll(): List<ButtonInputStatus>

    /**
     * With REPLACE, inserting a row whose key already exists deletes the old row and writes the
     * new one instead of throwing.
     */
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(model: ButtonInputStatus)

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(models: List<ButtonInputStatus>)

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(models: List<ButtonInputStatus>)

    @Delete
    fun delete(model: ButtonInputStatus)
}
