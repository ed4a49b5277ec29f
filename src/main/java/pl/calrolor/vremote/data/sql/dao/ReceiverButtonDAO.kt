/*
 * Reads and writes rows of the buttons table and their channels. A row with assigned_to_dashboard
 * = 0 belongs directly to a receiver, and a non-zero value marks a copy placed on a user
 * dashboard. The receiver-side queries and number-based deletes filter on that column, so
 * dashboard copies are left alone. Relation queries return ReceiverButtonWithChannels, which the
 * public wrappers flatten with copyChannels.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.rxjava3.core.Completable
import pl.calrolor.vremote.data.sql.AppDatabase
import pl.calrolor.vremote.data.sql.models.ButtonChannel
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.data.sql.models.ReceiverButtonWithChannels

@Dao
interface ReceiverButtonDAO {
    @Query("SELECT * from buttons WHERE assigned_to_dashboard = 0 AND receiver_qr = (:qr) and button_number = :buttonNumber ORDER by button_number asc")
    fun getAll(qr: String, buttonNumber: Int): List<ReceiverButton>

    @androidx.room.Transaction
    @Query("SELECT * from buttons WHERE assigned_to_dashboard = 0 AND receiver_qr = :receiverQr ORDER by button_number asc")
    fun _getAllByReceiverQr(receiverQr: String): List<ReceiverButtonWithChannels>

    @Query("SELECT * from buttons ORDER by button_number asc")
    fun getAll(): List<ReceiverButton>

    @Query("SELECT * from buttons WHERE qr = :widgetId")
    fun findWidgetById(widgetId: Int): ReceiverButton

    /**
     * Returns this receiver's button copies from every dashboard, with no ordering applied.
     */
    @androidx.room.Transaction
    @Query("SELECT * from buttons WHERE assigned_to_dashboard != 0 AND receiver_qr = :receiverQr")
    fun _getAllFromDashboardsByQr(receiverQr: String): List<ReceiverButtonWithChannels>

    @Query("SELECT * from buttons WHERE internal_id != 0")
    fun getAllWidgets(): List<ReceiverButton>

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    /**
     * Returns the row id, which callers write into channels as buttonInternalId.
     */
    fun insert(model: ReceiverButton): Long

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    /**
     * Returns one row id per input, in the same order as the input.
     */
    fun insert(models: List<ReceiverButton>): List<Long>

    @Transaction
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    /**
     * The generated insert writes the button and channels as given, in one transaction, with no id
     * linking. insertNewWithChannels does the linking.
     */
    fun insert(button: ReceiverButton, channels: List<ButtonChannel>)

    @Transaction
    fun insertNewWithChannels(database: AppDatabase, model: ReceiverButton) {
        val buttonId = insert(model.copy(id = 0))
        val buttonChannelsDAO = database.buttonChannelDAO()
        // Channel ids are zeroed too, so they become new rows pointing at the new button. For
        // example, duplicating button 5 with channels 10 and 11 yields a new button, say 42, with
        // two new channels whose buttonInternalId is 42, while 5, 10 and 11 stay untouched.
        val channels = model.channels.map { c -> c.copy(id = 0, buttonInternalId = buttonId) }
        buttonChannelsDAO.insert(channels)
    }

    @androidx.room.Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun updateWidget(widgetButton: ReceiverButton)

    @androidx.room.Transaction
    @androidx.room.Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    /**
     * Room defers this update until the Completable is subscribed, so nothing is written before
     * then.
     */
    fun update(button: ReceiverButton, channels: List<ButtonChannel>): Completable

    @androidx.room.Transaction
    @androidx.room.Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(models: List<ReceiverButton>)

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(model: ReceiverButton)

    @Delete
    fun delete(models: List<ReceiverButton>)

    /**
     * Deferred like the Completable update: the row is removed only on subscription.
     */
    @Delete
    fun delete(model: ReceiverButton): Completable

    /**
     * Removes the receiver-side buttons with the listed numbers and leaves dashboard copies,
     * returning the count removed. For example, numbers [1, 3] on a receiver with buttons 1, 2 and
     * 3 removes two rows.
     */
    @Query("DELETE from buttons where assigned_to_dashboard = 0 AND receiver_qr = :receiverQr AND button_number IN (:numbers)")
    fun delete(numbers: List<Int>, receiverQr: String): Int

    @Query("DELETE from buttons where assigned_to_dashboard = 0 AND receiver_qr = :qr AND button_number = :number")
    fun delete(number: Int, qr: String): Int

    /**
     * Removes every button placed on that dashboard. deleteDashboard calls this after deleting the
     * dashboard row.
     */
    @Query("DELETE FROM buttons WHERE assigned_to_dashboard = :dashboardId")
    fun deleteByDashboardId(dashboardId: Int): Int

    /**
     * Each relation becomes a ReceiverButton that carries its channels.
     */
    fun getAllByReceiverQr(receiverQr: String): List<ReceiverButton> {
        return this._getAllByReceiverQr(receiverQr).map { it.copyChannels() }
    }


    fun getAllFromDashboardsByQr(receiverQr: String): List<ReceiverButton> {
        return this._getAllFromDashboardsByQr(receiverQr).map { it.copyChannels() }
    }
}
