/*
 * Provides dashboard lookups and edits over the app database's dashboard DAO. Name-based methods
 * resolve a dashboard through the private getByNameOrOld, which makes a single findByName call. A
 * missing dashboard makes update do nothing, getDisplayName return null and isButtonAlreadyIn
 * return false. allNames, getByNameOrOldMaybe and getAndroidAutoDashboard return Rx streams; the
 * other methods run their query during the call.
 */
package pl.calrolor.remote.data.dao

import android.content.Context

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.data.sql.models.UserDashboard

open class UserDashboardDao {

    @Inject
    lateinit var dtmApplication: DtmApplication

    @Inject
    lateinit var context: Context

    fun isAny(): Boolean {
        return dtmApplication.appDatabase.dashboardDAO().any()
    }


    fun allNames(): Single<List<String>> {
        return dtmApplication.appDatabase.dashboardDAO().getAllNames()
    }

    fun getAll(): List<UserDashboard> {
        return dtmApplication.appDatabase.dashboardDAO().getAllWithButtons()
    }

    /**
     * The dashboard is looked up by oldName, and both names go to updateName; nothing is written
     * if either the lookup or updateName yields null.
     */
    fun update(oldName: String, newName: String) {
        val dashboard = getByNameOrOld(oldName)
        val updated = dashboard?.updateName(oldName, newName)
        if (updated != null) {
            dtmApplication.appDatabase.dashboardDAO().update(updated)
        }
    }

    fun add(name: String) {
        val newDashboard = UserDashboard.create(name)
        dtmApplication.appDatabase.dashboardDAO().insert(newDashboard)
    }

    fun existsWithName(name: String): Boolean {
        return dtmApplication.appDatabase.dashboardDAO().existsByName(name)
    }

    /**
     * Returns the name as stored on the found row, or null when no dashboard matches.
     */
    fun getDisplayName(name: String): String? {
        val dashboard = getByNameOrOld(name)
        return dashboard?.name
    }

    fun getByNameOrOldMaybe(name: String): Maybe<UserDashboard> {
        return dtmApplication.appDatabase.dashboardDAO().findByNameMaybe(name)
    }

    fun getAndroidAutoDashboard(): Maybe<UserDashboard> {
        return dtmApplication.appDatabase.dashboardDAO().findAndroidAutoDashboard()
    }

    /**
     * The database itself is passed along with the name, so deleteDashboard gets both.
     */
    fun removeByName(viewName: String) {
        val appDatabase = dtmApplication.appDatabase
        appDatabase.dashboardDAO().deleteDashboard(appDatabase, viewName)
    }

    fun isButtonAlreadyIn(
        viewName: String,
        chosenButton: ReceiverButton
    ): Boolean {
        // The membership rule lives in UserDashboard.containsButton; this method only adds the
        // not-found case.
        val dashboard: UserDashboard? = getByNameOrOld(viewName)
        return if (dashboard == null)
            false
        else
            dashboard.containsButton(chosenButton)
    }


    private fun getByNameOrOld(name: String): UserDashboard? {
        return dtmApplication.appDatabase.dashboardDAO().findByName(name)
    }

}
