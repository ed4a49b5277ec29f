/*
 * Runs the car app service that owns the one VpilotSession, feeds it receiver and dashboard-button
 * data read from the DAOs, and turns app broadcasts into redraws. onCreate registers five
 * broadcast receivers, starts a settings download with this service as the listener, and loads
 * both data sets; onDestroy cancels pending queries and unregisters the same five receivers. Each
 * query runs on the io scheduler and delivers on the main thread, where it refills receiversList
 * or buttonsList and hands that list to the session, which copies it into its own lists. The
 * lateinit fields must be set before onCreate runs, since it uses connection and both DAOs at
 * once.
 */
package pl.calrolor.vremote.android.automotive.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import pl.calrolor.vremote.connection.Connection
import pl.calrolor.vremote.connection.IOnDownloadReceiversSettingsListener
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.util.ConnectionUtil

open class VpilotCarService : CarAppService(), IOnDownloadReceiversSettingsListener {
    lateinit var connection: Connection
    lateinit var userDashboardDao: UserDashboardDao
    lateinit var receiverDao: ReceiverDao

    /**
     * onCreateSession returns this instance as is, so every session the host asks for is this same
     * object, and every update below goes through it.
     */
    lateinit var session: VpilotSession
    /**
     * These hold the last query result; the session copies from them, so clearing them later does
     * not empty what the screen shows.
     */
    val receiversList = mutableListOf<RealReceiver>()
    val buttonsList = mutableListOf<ReceiverButton>()
    /**
     * Holds every query subscription so onDestroy can cancel any still in flight.
     */
    private val compositeDisposable = CompositeDisposable()

    private val onConnectivityChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val isConnected = ConnectionUtil.isConnected(context)
            // The computed flag is passed on, but the session only invalidates its current screen
            // with it.
            session.updateConnectionStatus(isConnected)
        }
    }

    private val onReceiverDataChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Re-reads the main-screen receivers on each completion broadcast; nothing in the
            // intent is used.
            compositeDisposable += receiverDao
                .allForMainScreenObs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        receiversList.clear()
                        it.forEach { receiver ->
                            receiversList.add(receiver)

                        }
                        session.updateReceiverData(receiversList)

                    }
                )

        }
    }

    private val onInputStatusChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any input-status broadcast is reported as connected, which redraws the current
            // screen.
            session.updateConnectionStatus(true)
        }
    }

    private val onAndroidAutoDataChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            compositeDisposable += userDashboardDao
                .getAndroidAutoDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        buttonsList.clear()
                        it.buttons.forEach { button ->
                            buttonsList.add(button)
                        }
                        session.updateButtonData(buttonsList)
                    }
                )
        }
    }

    private val onGridModeChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent and a missing extra both give false, so grid view is switched off
            // rather than left as it was.
            val isGridMode = intent?.getBooleanExtra("grid_mode", false) ?: false
            session.updateGridMode(isGridMode)
        }
    }

    override fun createHostValidator(): HostValidator {
        // Only the named host package, signed by the certificate with this digest, may bind; any
        // other host is refused.
        return HostValidator.Builder(baseContext)
            .addAllowedHost("com.google.android.projection.gearhead", "fdb00c43dbde8b51cb312aa81d3b5fa17713adb94b28f598d77f8eb89daceedf")
            .build()
    }

    override fun onCreateSession(): Session {
        return session
    }

    override fun onCreate() {
        super.onCreate()
        // Apps targeting Android 14 or later must state whether a runtime-registered receiver is
        // exported; these are marked not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(
                onConnectivityChanged,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                Context.RECEIVER_NOT_EXPORTED
            )
            registerReceiver(
                onReceiverDataChanged,
                IntentFilter("pl.calrolor.vremote.downloaded_complete_action.no_info"),
                Context.RECEIVER_NOT_EXPORTED
            )
            registerReceiver(
                onInputStatusChange,
                IntentFilter("pl.calrolor.vremote.input_statuses_changed"),
                Context.RECEIVER_NOT_EXPORTED
            )
            registerReceiver(
                onAndroidAutoDataChange,
                IntentFilter("pl.calrolor.vremote.android_auto_changed"),
                Context.RECEIVER_NOT_EXPORTED
            )
            registerReceiver(
                onGridModeChange,
                IntentFilter("pl.calrolor.vremote.grid_mode_changed"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            // Older releases take no export flag, so the same five receivers are registered
            // without one.
            registerReceiver(
                onConnectivityChanged,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            registerReceiver(
                onReceiverDataChanged,
                IntentFilter("pl.calrolor.vremote.downloaded_complete_action.no_info")
            )
            registerReceiver(
                onInputStatusChange,
                IntentFilter("pl.calrolor.vremote.input_statuses_changed")
            )
            registerReceiver(
                onAndroidAutoDataChange,
                IntentFilter("pl.calrolor.vremote.android_auto_changed")
            )
            registerReceiver(
                onGridModeChange,
                IntentFilter("pl.calrolor.vremote.grid_mode_changed")
            )
        }
        // The download reports back through the three callbacks below; loadReceivers shows stored
        // data whether or not the download succeeds.
        connection.downloadReceiversSettings(this)
        loadReceivers()
    }

    override fun onDestroy() {
        // clear cancels pending queries so no callback reaches the session after destruction;
        // dispose then disposes anything added later at once.
        compositeDisposable.clear()
        compositeDisposable.dispose()
        // These must match the five registrations in onCreate, since unregistering a receiver that
        // was never registered throws.
        unregisterReceiver(onReceiverDataChanged)
        unregisterReceiver(onConnectivityChanged)
        unregisterReceiver(onInputStatusChange)
        unregisterReceiver(onAndroidAutoDataChange)
        unregisterReceiver(onGridModeChange)
        super.onDestroy()
    }

    /**
     * withInfo is unused; either way the receiver list is re-read and pushed, as with the
     * completion broadcast.
     */
    override fun onDownloadReceiversSettingsSuccessfully(withInfo: Boolean) {
                compositeDisposable += receiverDao
                    .allForMainScreenObs()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onSuccess = {
                            receiversList.clear()
                            it.forEach { receiver ->
                                receiversList.add(receiver)

                            }
                            session.updateReceiverData(receiversList)

                        }
                    )
    }

    /**
     * Nothing changes on screen while a download runs.
     */
    override fun onDownloadReceiversSettingsStarted() {

    }

    /**
     * A failed download leaves the previously loaded data on screen.
     */
    override fun onDownloadReceiversSettingsError() {

    }

    /**
     * Starts the button and receiver queries independently; they may finish in either order, and
     * each invalidates the current screen on its own, so a redraw can show only one list
     * refreshed.
     */
    fun loadReceivers() {
        compositeDisposable += userDashboardDao
            .getAndroidAutoDashboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    buttonsList.clear()
                    it.buttons.forEach { button ->
                        buttonsList.add(button)
                    }
                    session.updateButtonData(buttonsList)
                }
            )

        compositeDisposable += receiverDao
            .allForMainScreenObs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    receiversList.clear()
                    it.forEach { receiver ->
                        receiversList.add(receiver)

                    }
                    session.updateReceiverData(receiversList)

                }
            )
    }
}
