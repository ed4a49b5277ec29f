/*
 * Gives Room access to control_bindings: insert, update and delete of entity objects, a read of
 * the whole table, and a single statement that clears every binding stored for one receiver qr.
 */
package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import pl.calrolor.remote.data.sql.models.ControlBinding

@Dao
interface ControlBindingDAO {

    @Insert
    fun insert(model: ControlBinding)
    @Insert
    fun insert(models: List<ControlBinding>)

    @Update
    fun update(models: List<ControlBinding>)

    @Delete
    fun delete(model: ControlBinding)

    @Query("SELECT * FROM control_bindings")
    fun getAll() : List<ControlBinding>

    @Query("DELETE FROM control_bindings WHERE receiverQr = :receiverQr")
    fun deleteByReceiverQr(receiverQr: String)
}
