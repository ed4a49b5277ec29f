/*
 * Holds the car session's state: the main screen, the screen currently shown, and the receiver and
 * button lists that MainScreen reads. afterInject must run after the three lateinit dependencies
 * are set and before onCreateScreen, because it builds mainScreen. The update methods replace list
 * contents in place and invalidate the current screen. onScreenChanged keeps currentScreen
 * pointing at whichever screen reported itself.
 */
package pl.calrolor.remote.android.automotive.service

import android.content.Intent
import android.util.Log
import androidx.car.app.Screen
import androidx.car.app.Session
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.android.automotive.screen.MainScreen
import pl.calrolor.remote.connection.ButtonClickTransceiver
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.Settings_
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton

class VpilotSession : Session(), ScreenTrackerListener {

    lateinit var buttonClickTransceiver: ButtonClickTransceiver

    lateinit var bindingStatusesManager: BindingStatusesManager

    lateinit var dtmApplication: DtmApplication

    /**
     * Builds a new Settings_ from the application's base context on every read.
     */
    private val settings: Settings_
        get() = Settings_(dtmApplication.baseContext)

    lateinit var mainScreen: MainScreen
    lateinit var currentScreen: Screen

    var gridViewMode: Boolean = false

    /**
     * The same list objects are handed to MainScreen, so the updates clear and refill them instead
     * of assigning new lists.
     */
    var receiverList: MutableList<RealReceiver> = mutableListOf()
    var buttonList: MutableList<ReceiverButton> = mutableListOf()

    fun afterInject() {
        Log.i("MCN", "Vpilot Car Session")
        // Blocks the calling thread until binding statuses are loaded, before the screen exists.
        bindingStatusesManager.initData().blockingSubscribe()
        gridViewMode = settings.aaGridView().getOr(false)
        mainScreen = MainScreen(
            carContext,
            receiverList,
            buttonList,
            buttonClickTransceiver,
            bindingStatusesManager,
            this,
            gridViewMode
        )
        currentScreen = mainScreen
    }

    override fun onCreateScreen(intent: Intent): Screen {
        return mainScreen
    }

    fun updateConnectionStatus(status: Boolean) {
        // Invalidating asks the host for a fresh template from whichever screen is current.
        currentScreen.invalidate()
    }

    fun updateGridMode(gridMode: Boolean) {
        // mainScreen keeps the new mode even while another screen is current, and shows it on
        // return; only a current MainScreen is redrawn now.
        mainScreen.setGridMode(gridMode)
        if (currentScreen is MainScreen) {
            currentScreen.invalidate()
        }
    }

    fun updateReceiverData(receivers: List<RealReceiver>) {
        this.receiverList.clear()
        for (receiver in receivers) {
            this.receiverList.add(receiver)
        }
        currentScreen.invalidate()
    }

    fun updateButtonData(buttons: List<ReceiverButton>) {
        this.buttonList.clear()
        for (button in buttons) {
            this.buttonList.add(button)
        }
        currentScreen.invalidate()
    }

    /**
     * MainScreen receives this session as its listener. Without this call, updates would keep
     * invalidating the screen that was shown before.
     */
    override fun onScreenChanged(screen: Screen) {
        currentScreen = screen
    }
}
