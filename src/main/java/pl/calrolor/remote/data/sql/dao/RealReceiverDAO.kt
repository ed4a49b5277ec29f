/*
 * Reads and writes the receivers table and, through default methods, whole receiver trees.
 * Transactional inserts take the AppDatabase so that a receiver, its buttons and their channels
 * are written together, with each child carrying the generated id of its parent. Reads load
 * receivers joined with their buttons as RealReceiverWithButtons. The public wrappers then turn
 * each one into a RealReceiver via copyButtons and filterOutButtons. Methods whose names start
 * with an underscore are the raw Room queries behind those wrappers.
 */
package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.rxjava3.core.Single
import pl.calrolor.remote.data.sql.AppDatabase
import pl.calrolor.remote.data.sql.models.ButtonChannel
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.RealReceiverWithButtons
import pl.calrolor.remote.data.sql.models.ReceiverButton

@Dao
interface RealReceiverDAO  {

    /**
     * Runs the whole method in one transaction, so a failure part-way rolls back the receiver and
     * any buttons already written.
     */
    @Transaction
    fun insert(
            database: AppDatabase,
            receiver: RealReceiver,
            buttons: List<ReceiverButton>
    ) {
        val buttonsDao = database.buttonDAO()
        val channelsDao = database.buttonChannelDAO()
        // Every button gets this row id as its receiverId, and each button's own insert id becomes
        // buttonInternalId on its channels. Parents must therefore be inserted before their
        // children.
        val receiverId = _insert(receiver)
        buttons.forEach { button ->
            // here we insert all buttons for the receiver
            buttonsDao.insert(button.copy(receiverId = receiverId)).also { buttonId ->
                button.channels.forEach { channel ->
                    // and all channels for this button
                    channelsDao.insert(channel.copy(buttonInternalId = buttonId))
                }
            }
        }
    }

    @Insert
    fun insert(
            receiver: RealReceiver,
            buttons: List<ReceiverButton>,
            channels: List<ButtonChannel>
    )

    @Insert
    fun _insert(receiver: RealReceiver) : Long

    @Transaction
    @Query("SELECT * FROM receivers")
    fun _getAll() : Single<List<RealReceiverWithButtons>>

    @Transaction
    @Query("SELECT * FROM receivers")
    fun _getAllWithoutButtons() : Single<List<RealReceiver>>

    @Transaction
    @Query("SELECT * FROM receivers WHERE qr = :qr")
    fun _getByQr(qr: String) : RealReceiverWithButtons

    @Transaction
    @Query("SELECT * FROM receivers WHERE qr = :qr")
    fun _findByQr(qr: String) : RealReceiverWithButtons?

    @Transaction
    @Query("SELECT * FROM receivers WHERE serial_number = :serial")
    fun _getBySerial(serial: Int) : RealReceiverWithButtons?

    @Update
    fun _update(model: RealReceiver)

    @Delete
    fun delete(model: RealReceiver)

    /**
     * The joined rows are mapped only when the Single is subscribed, and no query runs before
     * then.
     */
    fun getAllForMainScreenObs() : Single<List<RealReceiver>> {
        return _getAll().map {
            it.map { it.copyButtons().filterOutButtons() }
        }
    }

    fun getAllWithoutButtons() : Single<List<RealReceiver>> {
        return _getAllWithoutButtons()
    }

    fun update(receiver: RealReceiver) {
        _update(receiver)
    }

    @Query("SELECT qr FROM receivers")
    fun getAllQrs() : List<String>

    @Query("SELECT name From receivers WHERE qr = :qr")
    fun getNameBeQr(qr: String) : Single<String>

    @Query("DELETE FROM receivers WHERE qr in (:qrs)")
    fun deleteAllByQr(qrs: Collection<String>) : Int

    /**
     * The !! throws NullPointerException when copyButtons yields null, whereas findByQr and
     * getBySerial return null in that case.
     */
    fun getByQr(qr: String) : RealReceiver {
        return _getByQr(qr).copyButtons()!!.filterOutButtons()
    }

    fun findByQr(qr: String) : RealReceiver? {
        return _findByQr(qr)?.copyButtons()?.filterOutButtons()
    }

    fun getBySerial(serialNumber: Int) : RealReceiver? {
        return _getBySerial(serialNumber)?.copyButtons()?.filterOutButtons()
    }

    @Query("SELECT EXISTS (SELECT * FROM receivers WHERE qr = :qr)")
    fun exists(qr: String) : Boolean

    @Query("SELECT EXISTS (SELECT * FROM receivers WHERE serial_number = :serial)")
    fun existsBySerial(serial: Int) : Boolean
}
