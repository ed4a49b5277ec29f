/*
 * Reads and writes widget-linked receiver buttons through the app database's button DAO.
 * findWidgetButton returns null when no button has that widget id.
 */
package pl.calrolor.remote.data.dao

import android.content.Context

import javax.inject.Inject

import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.data.sql.models.ReceiverButton

open class WidgetButtonDao {

    @Inject
    lateinit var dtmApplication: DtmApplication

    @Inject
    lateinit var context: Context

    fun getWidgetButtons(): List<ReceiverButton> {
        return dtmApplication.appDatabase.buttonDAO().getAllWidgets()
    }


    fun findWidgetButton(widgetId: Int): ReceiverButton? {
        return dtmApplication.appDatabase.buttonDAO()
            .findWidgetById(widgetId)
    }


    /**
     * copy replaces only timestamp and keeps every other field of the given button, leaving the
     * caller's object unchanged.
     */
    fun updateLastClickTimestamp(widgetButton: ReceiverButton, timestamp: Long) {
        dtmApplication.appDatabase.buttonDAO()
            .updateWidget(
                widgetButton.copy(timestamp = timestamp)
            )
    }

    fun removeWidgetButton(widgetButton: ReceiverButton) {
        // blockingAwait holds the calling thread until the delete completes and rethrows any error
        // from it, so the main thread should not call this.
        dtmApplication.appDatabase.buttonDAO().delete(widgetButton).blockingAwait()
    }


}
