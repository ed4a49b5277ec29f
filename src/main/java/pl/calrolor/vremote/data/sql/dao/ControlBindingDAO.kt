/*
 * Gives Room access to controls_bindings: list all, write with REPLACE on a key conflict, and
 * delete either one row or every binding of a receiver.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.vremote.data.sql.models.ControlBinding

@Dao
interface ControlBindingDAO {
    @Query("SELECT * FROM controls_bindings")
    fun getAll(): List<ControlBinding>

    /**
     * Removes every binding whose receiver_qr matches. No match is a no-op, and no row count is
     * returned.
     */
    @Query("DELETE FROM controls_bindings WHERE receiver_qr = :receiverQr")
    fun deleteByReceiverQr(receiverQr: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: ControlBinding)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(models: List<ControlBinding>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(models: List<ControlBinding>)

    @Delete
    fun delete(model: ControlBinding)
}
