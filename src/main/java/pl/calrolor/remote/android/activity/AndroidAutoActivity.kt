/*
 * Shows the Android Auto dashboard's buttons in a grid and lets the user press, edit or delete
 * them and switch the grid mode. afterViews sets up the toolbar and switch, waits for
 * bindingStatusesManager to initialise, then loads the dashboard into the adapter. onResume and
 * every data change reload through prepareList and broadcast AUTO_DATA_CHANGED_ACTION inside the
 * app's package. Button taps go through sendButtonPressedEvent to the transceiver, while the
 * context menu looks up the receiver name before deleting or opening the edit dialog. Every Rx
 * subscription is added to compositeDisposable, which onStop clears.
 */
package pl.calrolor.remote.android.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.App
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OptionsItem
import org.androidannotations.annotations.ViewById

import pl.calrolor.remote.R
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.android.adapter.UserDashboardListAdapter
import pl.calrolor.remote.android.composer.ButtonComposer
import pl.calrolor.remote.android.composer.ButtonComposer.ButtonComposerData
import pl.calrolor.remote.android.dialog.EditReceiverButtonDialog
import pl.calrolor.remote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.remote.android.view.ReceiverButtonView
import pl.calrolor.remote.connection.ButtonClickTransceiver
import pl.calrolor.remote.connection.IRealReceiversDataListener
import pl.calrolor.remote.connection.InputStatusListener
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.Settings_
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.dao.UserDashboardDao
import pl.calrolor.remote.data.model.ReceiverButtonHelper.ButtonTrigger
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.util.ConnectionUtil
import pl.calrolor.remote.util.InfoUtil
import pl.calrolor.remote.util.Logger
import pl.calrolor.remote.util.PopupMenuUtil
import pl.calrolor.remote.util.VibratorUtil

@EActivity(R.layout.activity_android_auto)
open class AndroidAutoActivity : AppCompatActivity(), View.OnClickListener, InputStatusListener, IOnReceiverButtonClickListener, ReceiverButtonView.IOnReceiverButtonMenuClickListener, PopupMenuUtil.IOnPopupMenuItemClickListener, IRealReceiversDataListener {

    /**
     * Broadcast after the dashboard's buttons change; each sender sets the package so only this
     * app's receivers get it.
     */
    val AUTO_DATA_CHANGED_ACTION = "pl.calrolor.vremote.android_auto_changed"

    /**
     * Broadcast when the user flips gridSwitch, with the new state in the "grid_mode" boolean
     * extra.
     */
    val GRID_MODE_CHANGED_ACTION = "pl.calrolor.vremote.grid_mode_changed"

    @ViewById
    protected lateinit var toolbar: Toolbar

    @ViewById
    lateinit var gridSwitch: SwitchCompat

    @ViewById
    lateinit var list: RecyclerView

    @Bean
    lateinit var userDashboardDao: UserDashboardDao

    @Bean
    lateinit var bindingStatusesManager: BindingStatusesManager

    @Bean
    lateinit var receiverDao: ReceiverDao

    @Bean
    lateinit var buttonClickTransceiver: ButtonClickTransceiver

    @Bean
    lateinit var buttonComposer: ButtonComposer

    @App
    lateinit var dtmApplication: DtmApplication

    /**
     * A new Settings_ wrapper is built on every access, so reads always go to the stored
     * preferences.
     */
    private val settings: Settings_
        get() = Settings_(this)

    /**
     * Lazy because resources can't be read while the activity object is still being constructed;
     * it is read on the first prepareList call.
     */
    private val buttonsColumns by lazy { resources.getInteger(R.integer.button_columns) }

    private lateinit var dashboardListAdapter: UserDashboardListAdapter

    val compositeDisposable = CompositeDisposable()

    /**
     * Pushes the current online state into the adapter on each connectivity broadcast;
     * dashboardListAdapter is assigned in afterViews before this receiver is registered, so it is
     * ready when the first broadcast comes.
     */
    private val onConnectivityChanged: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dashboardListAdapter.setNetworkOnline(ConnectionUtil.isConnected(context))
        }
    }

    override fun onClick(v: View) {
        // The toolbar's back arrow opens MainActivity, and CLEAR_TOP drops any activities stacked
        // above an existing instance.
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK).start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.android_auto_button_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStop() {
        // clear() disposes pending loads and saves but keeps the container usable, so onResume can
        // add new subscriptions after a restart.
        compositeDisposable.clear()
        super.onStop()
    }

    /**
     * Pairs with the registration at the end of afterViews; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    override fun onDestroy() {
        // Registered in afterViews.
        unregisterReceiver(onConnectivityChanged)
        super.onDestroy()
    }

    @AfterViews
    fun afterViews() {
        setupToolbar()

        // Reads the saved grid mode before the listener is attached, so this initial set neither
        // saves nor broadcasts.
        gridSwitch.isChecked = settings.aaGridView().getOr(false)
        // isPressed is true only for a user touch, so programmatic changes to the switch are not
        // saved or broadcast.
        gridSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                settings.edit().aaGridView().put(isChecked).apply()
                val intent = Intent(GRID_MODE_CHANGED_ACTION)
                intent.setPackage(packageName)
                intent.putExtra("grid_mode", isChecked)
                sendBroadcast(intent)
            }
        }

        // The adapter must exist before the connectivity receiver, loadDashboardData or any click
        // callback touches it.
        dashboardListAdapter = UserDashboardListAdapter(this, bindingStatusesManager)
        // Binding statuses load first, and only on completion is the list built. Turning off
        // change animations keeps item refreshes from cross-fading.
        bindingStatusesManager.initData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onComplete = {
                            (list.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
                            loadDashboardData()
                        }).addTo(compositeDisposable)

        // From API 34 the export flag is passed explicitly; NOT_EXPORTED blocks other apps while
        // system broadcasts like CONNECTIVITY_ACTION still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(onConnectivityChanged, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(onConnectivityChanged, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, for example after returning from AddButtonActivity, and tells
        // listeners the data may have changed.
        loadDashboardData()
        val intent = Intent(AUTO_DATA_CHANGED_ACTION)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.android_auto)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    }

    @OptionsItem(R.id.action_add_button)
    fun onAddButtonClick() {
        // The "androidauto" extra tells AddButtonActivity the new button belongs to the Android
        // Auto dashboard.
        AddButtonActivity_.intent(this).extra("androidauto", true).start()
    }

    private fun loadDashboardData() {
        // A one-shot load on the io thread; the result is delivered on the main thread because
        // prepareList touches views.
        userDashboardDao.androidAutoDashboard
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            prepareList(it.buttons)
                        }).addTo(compositeDisposable)
    }

    private fun prepareList(receiverButtonList: List<ReceiverButton>) {
        try {
            // Each call builds a new layout manager and reattaches the adapter. With 3 columns, 7
            // buttons give rows of 3, 3 and 1. Any exception is logged and swallowed, leaving the
            // previous list on screen.
            val layoutManager = GridLayoutManager(this, buttonsColumns)

            layoutManager.isAutoMeasureEnabled = true
            layoutManager.orientation = RecyclerView.VERTICAL
            list.layoutManager = layoutManager
            list.setHasFixedSize(true)
            list.isLongClickable = false

            // Data and listeners are set before the adapter is attached, so the first layout
            // already has the buttons and click routing.
            dashboardListAdapter.setData(receiverButtonList)
            dashboardListAdapter.setOnButtonClickListener(this)
            dashboardListAdapter.setMenuClickListener(this)
            list.adapter = dashboardListAdapter
        } catch (e: Exception) {
            Logger.l("Exception in: " + e.message)
        }

    }

    /**
     * Single tap, long press and double tap each forward with their own ButtonTrigger, and
     * sendButtonPressedEvent checks it against the button's configured trigger.
     */
    override fun onReceiverButtonClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(receiverButton, receiverQr, ButtonTrigger.CLICK)
    }

    override fun onReceiverButtonLongClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(receiverButton, receiverQr, ButtonTrigger.LONG_CLICK)
    }

    override fun onReceiverButtonDoubleClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(receiverButton, receiverQr, ButtonTrigger.DOUBLE_CLICK)
    }

    override fun onReceiverButtonMenuClick(receiverButtonView: ReceiverButtonView, anchor: View, receiverButton: ReceiverButton, receiverQr: String) {
        // The clicked ReceiverButtonView is carried through the popup and returned in
        // onPopupMenuItemClick, so the button is later read from the view.
        PopupMenuUtil.showPopupMenu(receiverButtonView, this, anchor, this, R.menu.receiver_button_context)
    }

    override fun onPopupMenuItemClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
        handleContextMenuClick(receiverButtonView, menuItemId)
    }

    private fun handleContextMenuClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
        val receiverButton = receiverButtonView.receiverButton

        // The receiver name is fetched even for delete, and the chosen menu action runs only after
        // this lookup succeeds.
        receiverDao.receiverName(receiverButton.receiverQr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = { receiverName ->

                            when (menuItemId) {

                                R.id.receiverButtonMenuDelete -> {
                                    deleteDashboardButton(receiverButton)
                                }

                                R.id.receiverButtonMenuEdit -> {
                                    // The dialog fills this object with the user's choices; the
                                    // same instance goes to EditButtonCallback, which reads it on
                                    // confirm.
                                    val buttonComposerData = ButtonComposerData()
                                    val cfg = bindingStatusesManager.cfgForButton(receiverButton)

                                    val editButtonCallback = EditButtonCallback(receiverButton, buttonComposerData, compositeDisposable)
                                    EditReceiverButtonDialog.editReceiverButton(buttonComposer, this,
                                            receiverButton, editButtonCallback, receiverName,
                                            buttonComposerData, receiverButtonView, cfg, true)
                                }

                                else -> {
                                }
                            }
                        }).addTo(compositeDisposable)
    }

    /**
     * Applies the edit dialog's result when its positive button is pressed; the disposable passed
     * in is the activity's own, so onStop cancels a save still in flight.
     */
    private inner class EditButtonCallback constructor(
            private val receiverButton: ReceiverButton,
            private val buttonComposerData: ButtonComposerData,
            private val compositeDisposable: CompositeDisposable) : MaterialDialog.ButtonCallback() {

        override fun onPositive(dialog: MaterialDialog) {
            Log.i("MCN", "Edit button callback - onPositive")
            super.onPositive(dialog)
            // The title comes from the dialog's custom view and is trimmed before use.
            val buttonTitle = dialog.customView?.findViewById<View>(R.id.editReceiverButtonDisplayTitle) as EditText
            // The button is updated in memory first. The chain below fetches the Android Auto
            // dashboard, applies its id through updateAndroidAuto, saves the button with its
            // channels and then reloads the list.
            val updatedButton = receiverButton.update(buttonComposerData, buttonTitle.text.toString().trim(), null)

            userDashboardDao.androidAutoDashboard
                    .map { dashboard -> updatedButton.updateAndroidAuto(buttonComposerData, buttonTitle.text.toString().trim(), true, dashboard?.id) }
                    .flatMapCompletable { button -> dtmApplication.appDatabase.buttonDAO().update(button, button.channels) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onComplete = {
                        onRealReceiversDataChanged()
                    }).addTo(compositeDisposable)
        }
    }

    fun deleteDashboardButton(receiverButton: ReceiverButton) {
        // andThen starts the dashboard query only after the delete completes, so the returned
        // buttons no longer include the deleted one.
        dtmApplication.appDatabase.buttonDAO().delete(receiverButton)
                .andThen(userDashboardDao.androidAutoDashboard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = { dash ->
                            InfoUtil.showToast(this@AndroidAutoActivity, getString(R.string.removed_button) + receiverButton.title)
                            dashboardListAdapter.setData(dash.buttons)
                            // Sent only once the delete is done, so listeners reload without
                            // the button.
                            val intent = Intent(AUTO_DATA_CHANGED_ACTION)
                            intent.setPackage(packageName)
                            sendBroadcast(intent)
                        }
                ).addTo(compositeDisposable)
    }

    /**
     * Reloads the list through prepareList. The broadcast below goes out at once and does not wait
     * for the reload to finish.
     */
    override fun onRealReceiversDataChanged() {
        userDashboardDao.androidAutoDashboard
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            prepareList(it.buttons)
                        }
                ).addTo(compositeDisposable)
        val intent = Intent(AUTO_DATA_CHANGED_ACTION)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * Nothing to do here; this screen reacts only to data changes.
     */
    override fun onRealReceiversDataRefreshFinished() {
    }

    private fun sendButtonPressedEvent(receiverButton: ReceiverButton, receiverQr: String, clickTrigger: ButtonTrigger) {
        // The button fires only if this gesture matches its configured trigger; a match vibrates
        // and sends the receiver QR, button number and channels.
        if (buttonClickTransceiver.canBeTriggered(receiverButton, clickTrigger)) {
            VibratorUtil.vibrateOnButtonClick(this)
            buttonClickTransceiver.sendButtonClick(receiverQr, receiverButton.number, receiverButton.channelsAsString())
        } else {
            // Otherwise the stored trigger name is turned back into the enum to name the right
            // gesture; a button saved with LONG_CLICK that gets a single tap shows the long-click
            // text.
            val buttonTrigger = ButtonTrigger.valueOf(receiverButton.buttonTrigger)
            InfoUtil.showToast(this, getString(R.string.button_activated_via) + getString(buttonTrigger.triggerResId))
        }
    }

    override fun onInputStatusesChanged() {
        // Input status changes go straight to the adapter so the button views can refresh their
        // state.
        dashboardListAdapter.onInputStatusesChanged()
    }
}
