/*
 * Reads and writes receivers together with their buttons and channels. Underscore-prefixed queries
 * return RealReceiverWithButtons relations, and the public wrappers turn these into RealReceiver
 * through copyButtons and then filterOutButtons. A write that spans tables takes the AppDatabase
 * to reach the button and channel DAOs. It passes generated row ids down the chain: the receiver
 * id goes into buttons, and the button id goes into channels.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.rxjava3.core.Single
import pl.calrolor.vremote.data.sql.AppDatabase
import pl.calrolor.vremote.data.sql.models.ButtonChannel
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.RealReceiverWithButtons
import pl.calrolor.vremote.data.sql.models.ReceiverButton

@Dao
interface RealReceiverDAO {
    @Query("SELECT receiver_qr from receivers")
    fun getAllQrs(): List<String>

    @androidx.room.Transaction
    @Query("SELECT * from receivers")
    fun _getAll(): Single<List<RealReceiverWithButtons>>

    /**
     * Returns null when no receiver has this qr.
     */
    @androidx.room.Transaction
    @Query("SELECT * FROM receivers WHERE receiver_qr = :qr")
    fun _findByQr(qr: String): RealReceiverWithButtons?

    @Query("SELECT * FROM receivers")
    fun _getAllWithoutButtons(): Single<List<RealReceiver>>

    @androidx.room.Transaction
    @Query("SELECT * FROM receivers WHERE receiver_qr = :qr")
    fun _getByQr(qr: String): RealReceiverWithButtons

    /**
     * SQLite EXISTS yields 0 or 1, which Room maps to false or true. The scan stops at the first
     * match.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM receivers WHERE receiver_qr = :qr)")
    fun exists(qr: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM receivers WHERE serial_number = :serial)")
    fun existsBySerial(serial: Int): Boolean

    @androidx.room.Transaction
    @Query("Select receivers.name from receivers where receivers.receiver_qr = :qr")
    fun getNameBeQr(qr: String): Single<String>

    /**
     * Returns the SQLite row id of the written row, which insert(database, ...) stamps onto each
     * button as receiverInternalId.
     */
    @Insert(
        onConflict = OnConflictStrategy.REPLACE,
    )
    fun _insert(model: RealReceiver): Long

    /**
     * Receiver, buttons and channels are written in one transaction, so a failure keeps none of
     * them. Each button gets the receiver's new row id, and each channel gets its button's new row
     * id in buttonInternalId.
     */
    @Transaction
    fun insert(database: AppDatabase, receiver: RealReceiver, buttons: List<ReceiverButton>) {
        val buttonsDAO = database.buttonDAO()
        val buttonsChannelsDAO = database.buttonChannelDAO()
        val insertedId = _insert(receiver)
        for (button in buttons) {
            // copy leaves the caller's button unchanged. The generated row id of the written copy
            // comes back as buttonId for its channels.
            val buttonId = buttonsDAO.insert(button.copy(receiverInternalId = insertedId))
            for (buttonChannel in button.channels) {
                buttonsChannelsDAO.insert(buttonChannel.copy(buttonInternalId = buttonId))
            }
        }
    }

    /**
     * Room's generated insert writes the rows of all three arguments as given, in one transaction,
     * without linking any ids. Receiver and button ids must already be set on the children.
     */
    @Transaction
    @Insert(
        onConflict = OnConflictStrategy.REPLACE,
    )
    fun insert(
        receiver: RealReceiver,
        buttons: List<ReceiverButton>,
        channels: List<ButtonChannel>
    )

    @Update(
        onConflict = OnConflictStrategy.REPLACE,
    )
    fun _update(model: RealReceiver)

    /**
     * Returns null when no receiver has this serial number.
     */
    @Query("SELECT * FROM receivers WHERE serial_number = :serial")
    fun _getBySerial(serial: Int): RealReceiverWithButtons?

    @Delete()
    fun delete(model: RealReceiver)

    /**
     * Deletes every receiver whose qr is in the collection and returns the number of rows removed.
     * An empty collection matches nothing and returns 0.
     */
    @Query("DELETE FROM receivers WHERE receiver_qr IN (:qrs)")
    fun deleteAllByQr(qrs: Collection<String>): Int

    /**
     * A missing receiver stays null. A found one goes through copyButtons and then
     * filterOutButtons, like the other public readers.
     */
    fun findByQr(qr: String): RealReceiver? {
        return this._findByQr(qr)?.copyButtons()?.filterOutButtons()
    }

    fun getBySerial(serialNumber: Int): RealReceiver? {
        return this._getBySerial(serialNumber)?.copyButtons()?.filterOutButtons()
    }

    fun getByQr(qr: String): RealReceiver {
        return this._getByQr(qr).copyButtons().filterOutButtons()
    }


    fun getAllWithoutButtons(): Single<List<RealReceiver>> {
        return this._getAllWithoutButtons()
    }

    fun update(receiver: RealReceiver) {
        this._update(receiver)
    }

    /**
     * Conversion runs inside the Single's map, on whatever thread the query result is emitted on.
     */
    fun getAllForMainScreenObs(): Single<List<RealReceiver>> {
        return this._getAll().map { receivers ->
            receivers.map { r ->
                r.copyButtons().filterOutButtons()
            }
        }
    }
}
