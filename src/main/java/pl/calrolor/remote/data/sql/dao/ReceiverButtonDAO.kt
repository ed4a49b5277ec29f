/*
 * Gives Room access to the buttons table. Rows can be inserted, updated and deleted as entities,
 * by receiver qr with one or more button numbers, or by dashboard id, and widgets can be looked
 * up. Reads that need channels go through ReceiverButtonWithChannels relations, which the public
 * wrappers flatten with copyChannels into ReceiverButton.
 */
package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.rxjava3.core.Completable
import pl.calrolor.remote.data.sql.AppDatabase
import pl.calrolor.remote.data.sql.models.ButtonChannel
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.data.sql.models.ReceiverButtonWithChannels

@Dao
interface ReceiverButtonDAO {

    @Insert
    fun insert(model: ReceiverButton) : Long
    @Insert
    fun insert(models: List<ReceiverButton>) : List<Long>

    @Insert
    fun insert(button: ReceiverButton, channels: List<ButtonChannel>)

    /**
     * Resets the button id to 0 so Room generates a fresh row, then copies each channel with id 0
     * and the new button id and inserts them all in the same transaction. For example, a button
     * copied from id 7 might become row 12, and its channels are then written as new rows pointing
     * at 12.
     */
    @Transaction
    fun insertNewWithChannels(
        database: AppDatabase,
        model: ReceiverButton
    ) {
        insert(model.copy(id = 0L)).also { buttonId ->
            model.channels
                    .map { it.copy(id = 0, buttonInternalId = buttonId) }
                    .also {
                        database.buttonChannelDAO().insert(it)
                    }
        }
    }

    @Delete
    fun delete(model: ReceiverButton) : Completable

    @Delete
    fun delete(models: List<ReceiverButton>)

    @Query("SELECT * FROM buttons WHERE is_widget = 1")
    fun getAllWidgets() : List<ReceiverButton>

    @Query("SELECT * FROM buttons WHERE widget_id = :widgetId")
    fun findWidgetById(widgetId: Int) : ReceiverButton?

    @Query("SELECT * FROM buttons")
    fun getAll() : List<ReceiverButton>
    @Query("SELECT * FROM buttons WHERE receiverQr = :qr AND number = :buttonNumber")
    fun getAll(qr: String, buttonNumber: Int) : List<ReceiverButton>

    /**
     * Returns the number of rows deleted. With the list overload, numbers that have no matching
     * row are simply skipped.
     */
    @Query("DELETE FROM buttons WHERE receiverQr = :qr AND number = :number")
    fun delete(number: Int, qr: String) : Int
    @Query("DELETE FROM buttons WHERE receiverQr = :receiverQr AND number in (:numbers)")
    fun delete(numbers: List<Int>, receiverQr: String) : Int

    @Query("DELETE FROM buttons WHERE dashboardId = :dashboardId")
    fun deleteByDashboardId(dashboardId: Int) : Int

    @Query("SELECT * FROM buttons WHERE receiverQr = :receiverQr")
    fun _getAllByReceiverQr(receiverQr: String) : List<ReceiverButtonWithChannels>

    @Update
    fun update(model: ReceiverButton)
    @Update
    fun update(models: List<ReceiverButton>)

    @Transaction
    @Update
    fun update(
        button: ReceiverButton,
        channels: List<ButtonChannel>
    ) : Completable

    fun getAllByReceiverQr(receiverQr: String) : List<ReceiverButton> {
        return _getAllByReceiverQr(receiverQr).map { it.copyChannels() }
    }

    @Update
    fun updateWidget(widgetButton: ReceiverButton)

    /**
     * Only buttons whose dashboardId is above 1 are returned: a row with dashboardId 1 is left
     * out, while one with 2 is kept.
     */
    @Transaction
    @Query("SELECT * FROM buttons WHERE receiverQr = :receiverQr AND dashboardId > 1")
    fun _getAllFromDashboardsByQr(receiverQr: String) : List<ReceiverButtonWithChannels>
    fun getAllFromDashboardsByQr(receiverQr: String) : List<ReceiverButton> {
        return _getAllFromDashboardsByQr(receiverQr).map { it.copyChannels() }
    }
}
