/*
 * Runs the car app service that feeds one VpilotSession with receivers, dashboard buttons,
 * connectivity changes and grid mode. onCreate sets up the data sources and the session, registers
 * five broadcast receivers, starts a remote settings download and loads local data once. Each
 * broadcast or download callback queries a DAO on the io scheduler. It then refills receiversList
 * or buttonsList on the main thread and passes the list to the session, which copies it and
 * redraws. All Rx subscriptions go into one CompositeDisposable, which onDestroy disposes before
 * unregistering the receivers.
 */
package pl.calrolor.remote.android.automotive.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import pl.calrolor.remote.android.DtmApplication_
import pl.calrolor.remote.connection.ButtonClickTransceiver_
import pl.calrolor.remote.connection.Connection
import pl.calrolor.remote.connection.Connection_
import pl.calrolor.remote.connection.IOnDownloadReceiversSettingsListener
import pl.calrolor.remote.data.BindingStatusesManager_
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.dao.ReceiverDao_
import pl.calrolor.remote.data.dao.UserDashboardDao
import pl.calrolor.remote.data.dao.UserDashboardDao_
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.util.ConnectionUtil

/**
 * onCreate sets the lateinit fields (connection, receiverDao, session, userDashboardDao) before it
 * registers any receiver. Reading one earlier throws.
 */
class VpilotCarService : CarAppService(), IOnDownloadReceiversSettingsListener {

    lateinit var connection: Connection

    lateinit var receiverDao: ReceiverDao

    lateinit var session: VpilotSession

    lateinit var userDashboardDao: UserDashboardDao

    /**
     * Reused buffers: each load clears and refills them on the main thread. The session then
     * copies their contents into its own lists, so the screen never holds these objects.
     */
    val receiversList: MutableList<RealReceiver> = mutableListOf()
    val buttonsList: MutableList<ReceiverButton> = mutableListOf()

    /**
     * Holds every query subscription made by the receivers, loadReceivers and the download
     * callback. Each trigger adds one more, and nothing removes them until onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    private val onConnectivityChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Any connectivity broadcast makes the session redraw its current screen. The value
            // from ConnectionUtil is passed along.
            session.updateConnectionStatus(ConnectionUtil.isConnected(context))
        }
    }

    private val onReceiverDataChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Reloads the main-screen receivers after the download broadcast. The DAO is queried
            // on the io scheduler, and results arrive on the main thread, where receiversList is
            // changed and handed to the session.
            compositeDisposable += receiverDao.allForMainScreenObs().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onSuccess = {
                        receiversList.clear()
                        for (receiver in it) {
                            receiversList.add(receiver)
                        }
                        session.updateReceiverData(receiversList)
                    }
                )
        }

    }

    private val onInputStatusChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Any input-status broadcast triggers a redraw with status true, whatever the intent
            // holds.
            session.updateConnectionStatus(true)
        }
    }

    private val onAndroidAutoDataChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Follows the same flow as onReceiverDataChanged, but for the dashboard's buttons. For
            // example, a dashboard with three buttons leaves buttonsList holding exactly those
            // three, in the dashboard's order, before the session is updated.
            compositeDisposable += userDashboardDao.getAndroidAutoDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        buttonsList.clear()
                        for (button in it.buttons) {
                            buttonsList.add(button)
                        }
                        session.updateButtonData(buttonsList)
                    }
                )
        }
    }

    private val onGridModeChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent and a missing extra both give false, so non-grid mode is the default.
            val gridMode = intent?.getBooleanExtra("grid_mode", false) ?: false
            session.updateGridMode(gridMode)
        }
    }

    /**
     * Loads buttons and receivers as two independent queries. They may finish in either order, and
     * each one alone updates the session and redraws.
     */
    fun loadReceivers() {
        compositeDisposable += userDashboardDao.getAndroidAutoDashboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    buttonsList.clear()
                    for (button in it.buttons) {
                        buttonsList.add(button)
                    }
                    session.updateButtonData(buttonsList)
                }
            )

        compositeDisposable += receiverDao.allForMainScreenObs().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onSuccess = {
                    receiversList.clear()
                    for (receiver in it) {
                        receiversList.add(receiver)
                    }
                    session.updateReceiverData(receiversList)
                }
            )
    }

    // Only the Android Auto host with this signing certificate digest may bind.
    override fun createHostValidator(): HostValidator {
        return HostValidator.Builder(baseContext)
            .addAllowedHost(
                "com.google.android.projection.gearhead",
                "fdb00c43dbde8b51cb312aa81d3b5fa17713adb94b28f598d77f8eb89daceedf"
            )
            .build()
    }

    /**
     * Returns the same session instance every time; onCreate assigns it before the host binds.
     */
    override fun onCreateSession(): Session {
        return session
    }

    override fun onCreate() {
        super.onCreate()
        // These fields are filled first because the session setup and every broadcast receiver
        // below read them.
        connection = Connection_.getInstance_(this)
        receiverDao = ReceiverDao_.getInstance_(this)
        userDashboardDao = UserDashboardDao_.getInstance_(this)
        // afterInject runs inside apply, after the three dependencies are set, because it reads
        // them and builds the main screen.
        session = VpilotSession().apply {
            dtmApplication = DtmApplication_.getInstance()
            buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(this@VpilotCarService)
            bindingStatusesManager = BindingStatusesManager_.getInstance_(this@VpilotCarService)
            afterInject()
        }
        // Only SDK levels above TIRAMISU pass RECEIVER_NOT_EXPORTED and keep the receivers
        // unexported. TIRAMISU itself and lower levels take the two-argument form below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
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
            // Registers the same five actions without the export flag.
            registerReceiver(
                onConnectivityChanged, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            registerReceiver(
                onReceiverDataChanged, IntentFilter("pl.calrolor.vremote.downloaded_complete_action.no_info")
            )
            registerReceiver(
                onInputStatusChange, IntentFilter("pl.calrolor.vremote.input_statuses_changed")
            )
            registerReceiver(
                onAndroidAutoDataChange, IntentFilter("pl.calrolor.vremote.android_auto_changed")
            )
            registerReceiver(
                onGridModeChange, IntentFilter("pl.calrolor.vremote.grid_mode_changed")
            )
        }

        // Starts the remote download; this service learns the outcome through the listener methods
        // below.
        connection.downloadReceiversSettings(this)
        // Shows locally stored data right away, without waiting for the download.
        loadReceivers()
    }

    override fun onDestroy() {
        // clear disposes the pending queries. dispose also makes any subscription added
        // afterwards, by a late broadcast, be disposed at once.
        compositeDisposable.clear()
        compositeDisposable.dispose()
        // Unregisters the same five receivers that onCreate registered. Each must have been
        // registered, or unregisterReceiver throws.
        unregisterReceiver(onReceiverDataChanged)
        unregisterReceiver(onConnectivityChanged)
        unregisterReceiver(onInputStatusChange)
        unregisterReceiver(onAndroidAutoDataChange)
        unregisterReceiver(onGridModeChange)
        super.onDestroy()
    }

    /**
     * After a successful download, reloads receivers from the DAO the same way as the download
     * broadcast. withInfo does not change what is loaded.
     */
    override fun onDownloadReceiversSettingsSuccessfully(withInfo: Boolean) {
        compositeDisposable += receiverDao.allForMainScreenObs().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onSuccess = {
                    receiversList.clear()
                    for (receiver in it) {
                        receiversList.add(receiver)
                    }
                    session.updateReceiverData(receiversList)
                }
            )
    }

    /**
     * Error and start events leave the session showing the last loaded data.
     */
    override fun onDownloadReceiversSettingsError() {
    }

    override fun onDownloadReceiversSettingsStarted() {
    }
}
