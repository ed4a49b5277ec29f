/*
 * Thin layer over the dashboard table of the app database, reached through dtmApplication, which
 * must be set before use. Most lookups go through the private name-based finder, so a missing
 * dashboard yields null, false or no write instead of an exception.
 */
package pl.calrolor.vremote.data.dao

import android.content.Context

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.data.sql.models.UserDashboard

open class UserDashboardDao {

    lateinit var dtmApplication: DtmApplication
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
     * Renames the dashboard found by [oldName]; does nothing if there is none.
     */
    fun update(oldName: String, newName: String) {
        val oldDashboard = getByNameOrOld(oldName)
        // If updateName returns null, nothing is written.
        oldDashboard?.updateName(oldName, newName)?.let {
            dtmApplication.appDatabase.dashboardDAO()
                .update(it)
        }
    }

    fun add(name: String) {
        val dashboard = UserDashboard.create(name)
        dtmApplication.appDatabase.dashboardDAO()
            .insert(dashboard)
    }

    fun existsWithName(name: String): Boolean {
        return dtmApplication.appDatabase.dashboardDAO().existsByName(name)
    }

    /**
     * Returns the stored name of the dashboard found by this name, or null when none is found.
     */
    fun getDisplayName(name: String): String? = getByNameOrOld(name)?.name

    /**
     * Returns a Maybe from the DAO's name lookup rather than a nullable result.
     */
    fun getByNameOrOldMaybe(name: String): Maybe<UserDashboard> =
        dtmApplication.appDatabase.dashboardDAO().findByNameMaybe(name)

    fun getAndroidAutoDashboard(): Maybe<UserDashboard> {
        return dtmApplication.appDatabase.dashboardDAO().findAndroidAutoDashboard()
    }

    fun removeByName(viewName: String) {
        val db = dtmApplication.appDatabase
        // The database itself is passed along with the name to the DAO's delete call.
        db.dashboardDAO().deleteDashboard(db, viewName)
    }

    /**
     * False when no dashboard has this name, the same as when the button is absent from it.
     */
    fun isButtonAlreadyIn(viewName: String, chosenButton: ReceiverButton): Boolean =
        getByNameOrOld(viewName)?.containsButton(chosenButton)?: false

    private fun getByNameOrOld(name: String): UserDashboard? =
        dtmApplication.appDatabase.dashboardDAO().findByName(name)
}
