/*
 * Reads and writes user dashboards together with the button copies placed on them.
 * Underscore-prefixed queries return UserDashboardWithButtons relations, and the public wrappers
 * convert them with copyButtons; a null result or an empty Maybe passes through unchanged.
 * insertFull and deleteDashboard reach the button, channel and receiver DAOs through the
 * AppDatabase, so a dashboard and its buttons change together in one transaction.
 */
package pl.calrolor.vremote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import pl.calrolor.vremote.data.sql.AppDatabase
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.data.sql.models.UserDashboard
import pl.calrolor.vremote.data.sql.models.UserDashboardWithButtons

@Dao
interface UserDashboardDAO {
    @Transaction
    @Query("SELECT * from dashboards")
    fun _getAllWithButtons(): List<UserDashboardWithButtons>

    /**
     * If names repeat, LIMIT 1 returns only one of the matches. The result is null when none
     * match.
     */
    @Transaction
    @Query("SELECT * from dashboards WHERE name = :name LIMIT 1")
    fun _findByName(name: String): UserDashboardWithButtons?

    @Transaction
    @Query("SELECT * from dashboards WHERE name = :name LIMIT 1")
    fun _findByNameMaybe(name: String): Maybe<UserDashboardWithButtons>

    /**
     * Finds the row flagged with 1 by MIGRATION_1_2 or AppDatabaseCallback. The Maybe completes
     * empty when no dashboard carries the flag.
     */
    @Transaction
    @Query("SELECT * from dashboards WHERE androidAutoDashboard = 1 LIMIT 1")
    fun _findAndroidAutoMaybe(): Maybe<UserDashboardWithButtons>

    fun getAllWithButtons(): List<UserDashboard> {
        return this._getAllWithButtons().map { it.copyButtons() }
    }

    fun findByName(name: String): UserDashboard? {
        return this._findByName(name)?.copyButtons()
    }

    /**
     * map runs only when a row is found, so an empty Maybe stays empty.
     */
    fun findByNameMaybe(name: String): Maybe<UserDashboard> {
        return this._findByNameMaybe(name).map { it.copyButtons() }
    }

    fun findAndroidAutoDashboard(): Maybe<UserDashboard> {
        return this._findAndroidAutoMaybe().map { it.copyButtons() }
    }

    @Query("SELECT name from dashboards")
    fun getAllNames(): Single<List<String>>

    @Query("SELECT EXISTS(SELECT 1 FROM dashboards WHERE name = :name)")
    fun existsByName(name: String): Boolean

    /**
     * True once at least one dashboard row exists, whatever its name or flag.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dashboards)")
    fun any(): Boolean

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    /**
     * Returns the row id, which insertFull writes onto each button as dashboardId.
     */
    fun insert(model: UserDashboard): Long

    @Transaction
    fun insertFull(
        database: AppDatabase,
        dashboard: UserDashboard,
        dashboardButtonsRoom: List<ReceiverButton>
    ) {
        // The dashboard is inserted first so that its row id exists before any button refers to
        // it.
        val dashboardId = insert(dashboard)
        val buttonsDAO = database.buttonDAO()
        val buttonsChannelsDAO = database.buttonChannelDAO()
        val receiverDAO = database.receiverDAO()
        for (button in dashboardButtonsRoom) {
            // Looks up the receiver's current row id by the button's qr. getByQr has a non-null
            // return type, so each button must refer to a stored receiver.
            val receiverId = receiverDAO.getByQr(button.receiverQr).id
            // toInt narrows the Long dashboard row id to the Int field on the copy, so row id 7 is
            // stored as 7.
            val buttonId = buttonsDAO.insert(
                button.copy(
                    receiverInternalId = receiverId,
                    dashboardId = dashboardId.toInt()
                )
            )

            // Channels keep their own ids and only take the new button's row id.
            val buttonChannels = button.channels.map { c ->
                c.copy(buttonInternalId = buttonId)
            }

            buttonsChannelsDAO.insert(buttonChannels)
        }
    }

    @Transaction
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insert(models: List<UserDashboard>)

    @androidx.room.Transaction
    @androidx.room.Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(models: List<UserDashboard>)

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(model: UserDashboard)

    @Delete
    fun delete(model: UserDashboard)

    @Query("DELETE FROM dashboards WHERE name = :name")
    fun delete(name: String)

    /**
     * Finds the dashboard by name, then deletes its row and its buttons by dashboard id, all in
     * one transaction. An unknown name does nothing.
     */
    @Transaction
    fun deleteDashboard(database: AppDatabase, name: String) {
        val dashboard = findByName(name)
        if (dashboard != null) {
            this.delete(dashboard)
            val buttonsDAO = database.buttonDAO()
            buttonsDAO.deleteByDashboardId(dashboard.id)
        }
    }

}
