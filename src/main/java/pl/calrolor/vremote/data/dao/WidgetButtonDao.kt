/*
 * Reads and updates the buttons that back home-screen widgets through the app database's button
 * DAO; dtmApplication must be set first. Updates write a copy of the given button rather than
 * changing it, and removal waits for the delete to finish.
 */
package pl.calrolor.vremote.data.dao

import android.content.Context

import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.data.sql.models.ReceiverButton

open class WidgetButtonDao {
    lateinit var dtmApplication: DtmApplication
    lateinit var context: Context

    fun getWidgetButtons(): List<ReceiverButton> {
        val db = dtmApplication.appDatabase
        return db.buttonDAO().getAllWidgets()
    }

    fun findWidgetButton(widgetId: Int): ReceiverButton {
        val db = dtmApplication.appDatabase
        return db.buttonDAO().findWidgetById(widgetId)
    }

    fun updateLastClickTimestamp(
        widgetButton: ReceiverButton,
        timestamp: Long
    ) {
        val db = dtmApplication.appDatabase
        // Only the click timestamp differs from the passed button; all other fields are written
        // back as given.
        val updated = widgetButton.copy(widgetLastClickTimestamp = timestamp)
        db.buttonDAO().updateWidget(updated)
    }

    fun removeWidgetButton(widgetButton: ReceiverButton) {
        val db = dtmApplication.appDatabase
        // Blocks the calling thread until the delete completes; a failure is rethrown here by
        // blockingAwait.
        db.buttonDAO().delete(widgetButton).blockingAwait()
    }
}
