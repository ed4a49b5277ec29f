/*
 * Shows the Android Auto dashboard of receiver buttons in a grid and turns taps, long taps and
 * double taps into button-click messages sent through the transceiver. After views are bound,
 * binding statuses load first, then the dashboard buttons are read off the main thread and handed
 * to the adapter. Edits, deletes and resumes reload the same dashboard. All Rx subscriptions go
 * into one CompositeDisposable that is cleared in onStop, and the connectivity receiver registered
 * in afterViews is unregistered in onDestroy. Changes to the dashboard and to grid mode are
 * announced through broadcasts limited to this app's package.
 */
package pl.calrolor.vremote.android.activity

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
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.App
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OptionsItem
import org.androidannotations.annotations.ViewById

import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.android.adapter.UserDashboardListAdapter
import pl.calrolor.vremote.android.composer.ButtonComposer
import pl.calrolor.vremote.android.composer.ButtonComposer.ButtonComposerData
import pl.calrolor.vremote.android.dialog.EditReceiverButtonDialog
import pl.calrolor.vremote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.vremote.android.view.ReceiverButtonView
import pl.calrolor.vremote.connection.ButtonClickTransceiver
import pl.calrolor.vremote.connection.IRealReceiversDataListener
import pl.calrolor.vremote.connection.InputStatusListener
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.Settings_
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.util.ConnectionUtil
import pl.calrolor.vremote.util.InfoUtil
import pl.calrolor.vremote.util.Logger
import pl.calrolor.vremote.util.PopupMenuUtil
import pl.calrolor.vremote.util.VibratorUtil

/**
 * The class is open because AndroidAnnotations generates a subclass with a trailing underscore
 * that binds the layout, views and beans. Start it through that subclass, as this code does for
 * MainActivity_ and AddButtonActivity_.
 */
@EActivity(R.layout.activity_android_auto)
open class AndroidAutoActivity : AppCompatActivity(), View.OnClickListener, InputStatusListener,
    IOnReceiverButtonClickListener, ReceiverButtonView.IOnReceiverButtonMenuClickListener,
    PopupMenuUtil.IOnPopupMenuItemClickListener, IRealReceiversDataListener {

    @App
    lateinit var dtmApplication: DtmApplication

    @Bean
    lateinit var buttonComposer: ButtonComposer

    @ViewById(R.id.mainToolbar)
    protected lateinit var toolbar: Toolbar

    @ViewById(R.id.androidAutoList)
    lateinit var list: RecyclerView

    @ViewById(R.id.androidAutoGridViewSwitch)
    lateinit var gridSwitch: SwitchCompat

    @Bean
    lateinit var bindingStatusesManager: BindingStatusesManager

    @Bean
    lateinit var buttonClickTransceiver: ButtonClickTransceiver

    @Bean
    lateinit var userDashboardDao: UserDashboardDao

    @Bean
    lateinit var receiverDao: ReceiverDao

    /**
     * Created in afterViews. The connectivity receiver, the status callback and every list update
     * write to it, so they depend on afterViews having run first.
     */
    private lateinit var dashboardListAdapter: UserDashboardListAdapter

    /**
     * Both actions are sent with setPackage(packageName), so only components of this app receive
     * them.
     */
    val AUTO_DATA_CHANGED_ACTION = "pl.calrolor.vremote.android_auto_changed"

    val GRID_MODE_CHANGED_ACTION = "pl.calrolor.vremote.grid_mode_changed"

    /**
     * Read from resources once, on the first prepareList call, and reused for every grid rebuilt
     * after that.
     */
    private val buttonsColumns: Int by lazy {
        resources.getInteger(R.integer.button_columns)
    }

    /**
     * Handles the toolbar navigation icon set in setupToolbar. CLEAR_TOP brings an existing
     * MainActivity to the front and finishes the activities above it.
     */
    override fun onClick(v: View) {
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK).start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.android_auto_button_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    internal val compositeDisposable = CompositeDisposable()


    /**
     * clear() disposes pending loads and writes but leaves the container usable, so the
     * subscriptions that onResume adds later still run.
     */
    override fun onStop() {
        compositeDisposable.clear()
        super.onStop()
    }

    /**
     * Pairs with the registerReceiver call in afterViews.
     */
    override fun onDestroy() {
        unregisterReceiver(onConnectivityChanged)
        super.onDestroy()
    }

    @AfterViews
    fun afterViews() {
        setupToolbar()
        // The saved grid flag defaults to false when nothing is stored. The listener is attached
        // only after this line, so restoring the state does not fire it.
        gridSwitch.isChecked = settings.aaGridView().getOr(false)
        gridSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            if (compoundButton.isPressed) {
                settings.edit().aaGridView().put(checked).apply()
                val grid = Intent(GRID_MODE_CHANGED_ACTION)
                grid.setPackage(packageName)
                grid.putExtra("grid_mode", checked)
                sendBroadcast(grid)
            }

        }
        dashboardListAdapter = UserDashboardListAdapter(this, bindingStatusesManager)
        // Binding statuses must be loaded before the dashboard is shown. Turning off change
        // animations stops the items from cross-fading each time the adapter refreshes a status.
        compositeDisposable += bindingStatusesManager.initData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                (list.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
                loadDashboardData()
            }
        // From API 34 the receiver is registered with the not-exported flag. Older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(
                onConnectivityChanged,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(
                onConnectivityChanged,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            );
        }


    }

    /**
     * This reloads the list and notifies listeners whenever the screen returns, for example after
     * a button is added in AddButtonActivity_. On the first start it runs alongside the load in
     * afterViews, so prepareList can run twice.
     */
    override fun onResume() {
        super.onResume()
        loadDashboardData()
        val i = Intent(AUTO_DATA_CHANGED_ACTION)
        i.setPackage(packageName)
        sendBroadcast(i)
    }


    private fun setupToolbar() {
        toolbar.title = getString(R.string.android_auto)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    }

    @OptionsItem(R.id.androidAutoAddButton)
    fun onAddButtonClick() {
        AddButtonActivity_.intent(this).extra("androidauto", true).start()
    }

    /**
     * Reads the Android Auto dashboard on the io scheduler and builds the list on the main thread.
     */
    private fun loadDashboardData() {
        compositeDisposable += userDashboardDao.getAndroidAutoDashboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { userDashboard ->
                prepareList(userDashboard.buttons)
            }
    }

    /**
     * Each call builds a new GridLayoutManager and sets the adapter again, so repeated calls
     * replace the layout instead of adding to it. Any exception is only logged, and the list keeps
     * its previous state.
     */
    private fun prepareList(receiverButtonList: List<ReceiverButton>) {
        try {
            val layoutManager = GridLayoutManager(
                this@AndroidAutoActivity,
                buttonsColumns
            )
            layoutManager.setAutoMeasureEnabled(true)
            layoutManager.orientation = RecyclerView.VERTICAL
            list.layoutManager = layoutManager
            // Marks the RecyclerView's own size as independent of how many buttons the adapter
            // holds.
            list.setHasFixedSize(true)
            list.isLongClickable = false
            dashboardListAdapter.setData(receiverButtonList)
            dashboardListAdapter.setOnButtonClickListener(this)
            dashboardListAdapter.setMenuClickListener(this)

            list.adapter = dashboardListAdapter

        } catch (e: Exception) {
            Logger.l("Exception in: " + e.message)
        }

    }

    /**
     * The three click callbacks differ only in the trigger they pass. sendButtonPressedEvent
     * decides whether that trigger may fire the button.
     */
    override fun onReceiverButtonClick(
        receiverButton: ReceiverButton,
        receiverQr: String
    ) {
        sendButtonPressedEvent(receiverButton, receiverQr, ButtonTrigger.CLICK)
    }

    override fun onReceiverButtonLongClick(
        receiverButton: ReceiverButton,
        receiverQr: String
    ) {
        sendButtonPressedEvent(receiverButton, receiverQr, ButtonTrigger.LONG_CLICK)
    }

    override fun onReceiverButtonDoubleClick(
        receiverButton: ReceiverButton,
        receiverQr: String
    ) {
        sendButtonPressedEvent(receiverButton, receiverQr, ButtonTrigger.DOUBLE_CLICK)
    }

    override fun onReceiverButtonMenuClick(
        receiverButtonView: ReceiverButtonView,
        anchor: View,
        receiverButton: ReceiverButton,
        receiverQr: String
    ) {
        // The button view is passed along with the menu so that onPopupMenuItemClick gets it back
        // and can act on its button.
        PopupMenuUtil.showPopupMenu(
            receiverButtonView,
            this,
            anchor,
            this,
            R.menu.receiver_button_context
        )
    }

    override fun onPopupMenuItemClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
        handleContextMenuClick(receiverButtonView, menuItemId)
    }

    /**
     * The receiver name is looked up before the menu id is checked, although only the edit branch
     * uses it. Menu ids other than delete and edit do nothing once the lookup finishes.
     */
    private fun handleContextMenuClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
        val receiverButton = receiverButtonView.receiverButton
        compositeDisposable += receiverDao.receiverName(receiverButton.receiverQr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { receiverName ->
                when (menuItemId) {
                    R.id.receiverButtonMenuDelete -> deleteDashboardButton(receiverButton)

                    R.id.receiverButtonMenuEdit -> {
                        val buttonComposerData = ButtonComposerData()
                        val cfg =
                            bindingStatusesManager.cfgForButton(receiverButton)
                        EditReceiverButtonDialog.editReceiverButton(
                            buttonComposer,
                            this,
                            receiverButton,
                            EditButtonCallback(
                                receiverButton,
                                buttonComposerData,
                                compositeDisposable
                            ),
                            receiverName,
                            buttonComposerData,
                            receiverButtonView,
                            cfg, true
                        )
                    }
                }
            }
    }

    /**
     * This callback is attached to the edit dialog. On confirm it applies the composed data and
     * the typed title to the button and saves the result in the database.
     */
    private inner class EditButtonCallback(
        private val receiverButton: ReceiverButton,
        private val buttonComposerData: ButtonComposerData,
        private val compositeDisposable: CompositeDisposable
    ) : MaterialDialog.ButtonCallback() {

        override fun onPositive(dialog: MaterialDialog) {
            Log.i("MCN", "Edit button callback - onPositive")
            super.onPositive(dialog)
            val editText =
                dialog.customView?.findViewById<View>(R.id.editReceiverButtonDisplayTitle) as EditText
            // Trimming with `it <= ' '` removes spaces and control characters at both ends, the
            // same rule as Java's String.trim.
            val name = editText.text.toString().trim { it <= ' ' }
            // The button is first updated with the new title and no extra value. It is then
            // updated again for Android Auto, with the current dashboard id, or null if the
            // dashboard query gives none.
            val button = receiverButton.update(buttonComposerData, name, null)
            compositeDisposable += userDashboardDao.getAndroidAutoDashboard()
                .map { userDashboard ->
                    button.updateAndroidAuto(
                        buttonComposerData,
                        editText.text.toString().trim { it <= ' ' },
                        true,
                        userDashboard?.id
                    )
                }
                .flatMapCompletable { updatedButton ->
                    dtmApplication.appDatabase.buttonDAO()
                        .update(updatedButton, updatedButton.channels)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    // Once the button and its channels are saved, the list is rebuilt and the
                    // change is broadcast.
                    onRealReceiversDataChanged()
                }
        }
    }

    /**
     * The button is deleted first, then the dashboard is read again. The adapter gets the fresh
     * button list without the layout being rebuilt.
     */
    private fun deleteDashboardButton(receiverButton: ReceiverButton) {
        compositeDisposable += dtmApplication.appDatabase.buttonDAO().delete(receiverButton)
            .andThen(userDashboardDao.getAndroidAutoDashboard())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { userDashboard ->
                InfoUtil.showToast(
                    this,
                    getString(R.string.removed_button) + receiverButton.title
                )
                dashboardListAdapter.setData(userDashboard.buttons)
                // Sent once the delete is stored, so listeners resync without the button.
                val i = Intent(AUTO_DATA_CHANGED_ACTION)
                i.setPackage(packageName)
                sendBroadcast(i)
            }
    }

    /**
     * Input status changes only refresh the adapter; the dashboard is not reloaded.
     */
    override fun onInputStatusesChanged() {
        dashboardListAdapter.onInputStatusesChanged()
    }

    /**
     * The broadcast goes out right away, while the reload is still running, so listeners may read
     * the dashboard before this list has been refreshed.
     */
    override fun onRealReceiversDataChanged() {
        compositeDisposable += userDashboardDao.getAndroidAutoDashboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { userDashboard ->
                prepareList(userDashboard.buttons)
            }
        val i = Intent(AUTO_DATA_CHANGED_ACTION)
        i.setPackage(packageName)
        sendBroadcast(i)
    }

    override fun onRealReceiversDataRefreshFinished() {
    }

    private val onConnectivityChanged: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Each connectivity broadcast passes the current online state to the adapter.
            dashboardListAdapter.setNetworkOnline(ConnectionUtil.isConnected(context))
        }
    }

    /**
     * A button fires only when canBeTriggered accepts the gesture. It then vibrates and sends the
     * receiver QR, the button number and the channel string. If canBeTriggered returns false, the
     * stored trigger name is turned back into the enum, which throws if the name matches no
     * constant, and a toast says which gesture activates the button. For example, a single tap on
     * a button that canBeTriggered rejects shows "activated via" followed by the text of the
     * stored trigger.
     */
    private fun sendButtonPressedEvent(
        receiverButton: ReceiverButton,
        receiverQr: String, buttonTrigger: ButtonTrigger
    ) {
        if (buttonClickTransceiver.canBeTriggered(receiverButton, buttonTrigger)) {
            VibratorUtil.vibrateOnButtonClick(this)
            buttonClickTransceiver.sendButtonClick(
                receiverQr,
                receiverButton.number,
                receiverButton.channelsAsString()
            )
        } else {
            val expectedTrigger = ButtonTrigger.valueOf(receiverButton.buttonTrigger)
            InfoUtil.showToast(
                this,
                getString(R.string.button_activated_via) + getString(expectedTrigger.triggerResId)
            )
        }
    }

    /**
     * A new Settings_ is built on each read. It is read only in afterViews and in the switch
     * listener.
     */
    private val settings: Settings_
        get() = Settings_(this)


}
