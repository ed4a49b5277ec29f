/*
 * Gives Room access to the dashboards table and to dashboards loaded with their buttons. Relation
 * queries return UserDashboardWithButtons, and the public wrappers map these through copyButtons
 * into UserDashboard. They do this either directly or inside an RxJava Maybe, which completes
 * empty when no row matches. Default methods take the AppDatabase to reach the receiver, button
 * and channel DAOs when a dashboard is saved or removed together with its buttons.
 */
package pl.calrolor.remote.data.sql.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import pl.calrolor.remote.data.sql.AppDatabase
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.data.sql.models.UserDashboard
import pl.calrolor.remote.data.sql.models.UserDashboardWithButtons

@Dao
interface UserDashboardDAO  {

    @Insert
    fun insert(model: UserDashboard) : Long

    @Transaction
    @Query("SELECT * FROM dashboards")
    fun _getAllWithButtons() : List<UserDashboardWithButtons>

    fun getAllWithButtons() : List<UserDashboard> {
        return _getAllWithButtons().map { it.copyButtons() }
    }

    @Update
    fun update(model: UserDashboard)

    @Delete
    fun delete(model: UserDashboard)

    @Transaction
    @Query("SELECT * FROM dashboards WHERE name = :name")
    fun _findByName(name: String) : UserDashboardWithButtons?
    fun findByName(name: String) : UserDashboard? {
        return _findByName(name)?.copyButtons()
    }

    @Insert
    fun insert(models: List<UserDashboard>)

    @Update
    fun update(models: List<UserDashboard>)

    @Query("DELETE FROM dashboards WHERE name = :name")
    fun delete(name: String)

    @Query("SELECT EXISTS (SELECT * FROM dashboards WHERE name = :name)")
    fun existsByName(name: String) : Boolean

    /**
     * Picks at most one row flagged with 1, the value written for the Android Auto dashboard at
     * creation or during migration.
     */
    @Transaction
    @Query("SELECT * FROM dashboards WHERE androidAutoDashboard = 1 LIMIT 1")
    fun _findAndroidAutoMaybe() : Maybe<UserDashboardWithButtons>
    fun findAndroidAutoDashboard() : Maybe<UserDashboard> {
        return _findAndroidAutoMaybe().map { it.copyButtons() }
    }

    @Transaction
    @Query("SELECT * FROM dashboards WHERE name = :name")
    fun _findByNameMaybe(name: String) : Maybe<UserDashboardWithButtons>
    fun findByNameMaybe(name: String) : Maybe<UserDashboard> {
        return _findByNameMaybe(name).map { it.copyButtons() }
    }

    @Query("SELECT name FROM dashboards")
    fun getAllNames() : Single<List<String>>

    @Query("SELECT EXISTS( SELECT 1 FROM dashboards)")
    fun any() : Boolean

    /**
     * Does nothing when no dashboard has that name. Otherwise it deletes the dashboard row first
     * and then every button carrying its id, as two separate statements.
     */
    fun deleteDashboard(database: AppDatabase, name: String) {
        findByName(name)?.also {delete(it)}?.also {
            database
                    .buttonDAO()
                    .deleteByDashboardId(it.id)
        }
    }

    /**
     * Insert dashboard to DB.
     * Each button gets the local receiver id (looked up by qr) and the new dashboard id.
     * After this - insert channels associated with buttons
     */
    @Transaction
    fun insertFull(database: AppDatabase, dashboard: UserDashboard, dashboardButtonsRoom: List<ReceiverButton>) {
        // This is the row id of the new dashboard. It is narrowed with toInt because buttons store
        // dashboardId as an Int.
        val dashId = this.insert(dashboard)
        // Each button's receiverQr must match a stored receiver, since getByQr is used to fetch
        // the local receiverId.
        dashboardButtonsRoom.forEach { button ->
            val buttonInternalId = button.copy(
                    receiverId = database.receiverDAO().getByQr(button.receiverQr).id,
                    dashboardId = dashId.toInt()
            ).let { database.buttonDAO().insert(it) }

            // Channels keep their other fields but are pointed at the newly inserted button row
            // id.
            button.channels.map { it.copy(buttonInternalId = buttonInternalId) }.also {
                database.buttonChannelDAO().insert(it)
            }
        }
    }
}
