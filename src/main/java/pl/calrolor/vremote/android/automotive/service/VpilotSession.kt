package pl.calrolor.vremote.android.automotive.service

import android.content.Intent
import android.util.Log

import androidx.car.app.Screen
import androidx.car.app.Session
import androidx.lifecycle.Lifecycle

import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.android.automotive.screen.MainScreen
import pl.calrolor.vremote.connection.ButtonClickTransceiver
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.Settings_
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton

/**
 * Holds the lists that MainScreen renders and redraws the front screen when they change.
 */
open class VpilotSession: Session(), ScreenTrackerListener {

    lateinit var dtmApplication: DtmApplication
    private fun getSettings() = Settings_(dtmApplication.baseContext)

    lateinit var currentScreen: Screen
    lateinit var mainScreen: MainScreen

    var receiverList: MutableList<RealReceiver> = mutableListOf()

    var buttonList: MutableList<ReceiverButton> = mutableListOf()

    lateinit var buttonClickTransceiver: ButtonClickTransceiver

    lateinit var bindingStatusesManager: BindingStatusesManager
    var gridViewMode = false

    fun afterInject() {
        Log.i("MCN", "Vpilot Car Session")
        // Blocks the calling thread until binding statuses are loaded, so MainScreen starts with
        // them.
        bindingStatusesManager.initData().blockingSubscribe()
        gridViewMode = getSettings().aaGridView().getOr(false)

        // MainScreen gets these list instances by reference. The updates below refill them in
        // place and never reassign them, so the screen sees new data. A main screen the host has
        // already been given stays, so that a rebind keeps the updates on the screen shown.
        if (this::mainScreen.isInitialized && mainScreen.lifecycle.currentState != Lifecycle.State.INITIALIZED) return
        mainScreen = MainScreen(carContext, receiverList,
            buttonList,
            buttonClickTransceiver,
            bindingStatusesManager,
            this,
            gridViewMode)
        currentScreen = mainScreen
    }

    override fun onCreateScreen(intent: Intent): Screen {
        return mainScreen
    }

    /**
     * status is unused; this only forces a redraw.
     */
    fun updateConnectionStatus(status: Boolean) {
        currentScreen.invalidate()
    }

    fun updateGridMode(gridMode: Boolean) {
        // The main screen takes the change even behind another screen; only it is redrawn.
        mainScreen.gridMode = gridMode
        if (currentScreen is MainScreen) {
            currentScreen.invalidate()
        }
    }

    fun updateReceiverData(receivers: List<RealReceiver>) {
        receiverList.clear()
        receivers.forEach { receiver ->
            receiverList.add(receiver)
        }
        currentScreen.invalidate()
    }

    fun updateButtonData(buttons: List<ReceiverButton>) {
        buttonList.clear()
        buttons.forEach { button ->
            buttonList.add(button)
        }
        currentScreen.invalidate()
    }

    /**
     * Later updates invalidate this screen instead of MainScreen.
     */
    override fun onScreenChanged(screen: Screen) {
        currentScreen = screen
    }
}
