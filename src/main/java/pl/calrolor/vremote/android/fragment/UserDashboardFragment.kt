/*
 * Shows one named user dashboard as a grid of receiver buttons and turns taps on them into
 * button-click transmissions. Once views are injected, binding statuses are loaded first; only
 * then is the dashboard named by viewName read on an io thread and handed to the adapter on the
 * main thread. Context-menu edits and deletions write through the button DAO and then reread the
 * dashboard to refresh the grid. Connectivity broadcasts and input status changes are forwarded to
 * the adapter, and every Rx subscription shares one CompositeDisposable that is cleared in onStop.
 */
package pl.calrolor.vremote.android.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById

import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.android.adapter.UserDashboardListAdapter
import pl.calrolor.vremote.android.composer.ButtonComposer
import pl.calrolor.vremote.android.dialog.EditReceiverButtonDialog
import pl.calrolor.vremote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.vremote.android.view.ReceiverButtonView
import pl.calrolor.vremote.connection.ButtonClickTransceiver
import pl.calrolor.vremote.connection.IRealReceiversDataListener
import pl.calrolor.vremote.connection.InputStatusListener
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.model.ReceiverButtonHelper
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.util.ConnectionUtil
import pl.calrolor.vremote.util.InfoUtil
import pl.calrolor.vremote.util.Logger
import pl.calrolor.vremote.util.PopupMenuUtil
import pl.calrolor.vremote.util.VibratorUtil

open class UserDashboardFragment : BaseFragment(), IOnReceiverButtonClickListener,
        ReceiverButtonView.IOnReceiverButtonMenuClickListener, PopupMenuUtil.IOnPopupMenuItemClickListener,
        IRealReceiversDataListener,
        InputStatusListener {

    @ViewById(R.id.userDashboardList)
    lateinit var list: RecyclerView
    /**
     * Created in afterViews, so any callback that touches it before then, such as
     * onInputStatusesChanged or the connectivity receiver, would hit an uninitialized lateinit.
     */
    private lateinit var dashboardListAdapter: UserDashboardListAdapter

    @Inject
    lateinit var receiverDao: ReceiverDao
    @Inject
    lateinit var userDashboardDao: UserDashboardDao
    @Inject
    lateinit var dtmApplication: DtmApplication
    @Inject
    lateinit var buttonClickTransceiver: ButtonClickTransceiver
    @Inject
    lateinit var buttonComposer: ButtonComposer
    @Inject
    lateinit var bindingStatusesManager: BindingStatusesManager

    /**
     * Dashboard name passed as a fragment argument; every dashboard read, including the one in
     * EditButtonCallback, looks the dashboard up by this value.
     */
    @FragmentArg
    lateinit var viewName: String
    /**
     * Lazy so that resources are only read when the first grid is built, at which point the
     * fragment is attached.
     */
    private val buttonsColumns by lazy {
        resources.getInteger(R.integer.button_columns)

    }
    /**
     * Cleared rather than disposed in onStop, so the container stays usable and later additions
     * still run instead of being disposed at once.
     */
    protected val compositeDisposable = CompositeDisposable()

    @AfterViews
    fun afterViews() {
        dashboardListAdapter = UserDashboardListAdapter(activity, bindingStatusesManager)
        // The dashboard load is chained to initData's completion so the adapter already has
        // binding statuses when the buttons are bound. Turning off change animations means a
        // rebound item is redrawn in place without an animation.
        compositeDisposable += bindingStatusesManager.initData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onComplete = {
            ((list.itemAnimator) as SimpleItemAnimator?)?.supportsChangeAnimations = false
            loadDashboardData()
        })
        // Android 14+ requires an explicit export flag for receivers registered at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Registered on the activity, so it must be unregistered against the same activity,
            // which onDestroyView does.
            requireActivity().registerReceiver(onConnectivityChanged, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(onConnectivityChanged, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }

    }

    override fun onDestroyView() {
        requireActivity().unregisterReceiver(onConnectivityChanged)
        super.onDestroyView()
    }

    override fun onStop() {
        // Disposes pending reads and writes so their main-thread callbacks cannot reach views
        // after the fragment stops.
        compositeDisposable.clear()
        super.onStop()
    }

    private fun loadDashboardData() {
        // getByNameOrOldMaybe returns a Maybe: if no dashboard is found, onSuccess never runs and
        // the grid is never set up.
        compositeDisposable += userDashboardDao.getByNameOrOldMaybe(viewName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onSuccess = { dashboard ->
            prepareList(dashboard.buttons)
        })
    }

    override fun getTitle(context: Context): String = context.resources.getString(R.string.wirtual_pilot_dtm)


    /**
     * The click, long-click and double-click callbacks differ only in the trigger they pass to
     * sendButtonPressedEvent.
     */
    override fun onReceiverButtonClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(receiverButton, receiverQr, ReceiverButtonHelper.ButtonTrigger.CLICK)
    }

    override fun onReceiverButtonLongClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(receiverButton, receiverQr, ReceiverButtonHelper.ButtonTrigger.LONG_CLICK)
    }

    override fun onReceiverButtonDoubleClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(receiverButton, receiverQr, ReceiverButtonHelper.ButtonTrigger.DOUBLE_CLICK)
    }

    override fun onReceiverButtonMenuClick(receiverButtonView: ReceiverButtonView, anchor: View, receiverButton: ReceiverButton, receiverQr: String) {
        // The popup carries the button view, and the chosen item comes back through
        // onPopupMenuItemClick with that view rather than with the menu item.
        PopupMenuUtil.showPopupMenu(receiverButtonView, activity, anchor, this, R.menu.receiver_button_context)
    }

    override fun onPopupMenuItemClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
        handleContextMenuClick(receiverButtonView, menuItemId)
    }

    private fun handleContextMenuClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
        val receiverButton = receiverButtonView.receiverButton
        // The receiver name is fetched first because the edit dialog needs it; deletion also waits
        // for this lookup. Menu ids other than delete and edit are ignored.
        compositeDisposable += receiverDao.receiverName(receiverButton.receiverQr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onSuccess = { receiverName ->
                when (menuItemId) {
                    R.id.receiverButtonMenuDelete -> deleteDashboardButton(receiverButton)
                    R.id.receiverButtonMenuEdit -> {
                        // One ButtonComposerData instance is shared by the dialog and
                        // EditButtonCallback, so whatever the dialog fills in is what onPositive
                        // writes.
                        val data = ButtonComposer.ButtonComposerData()
                        val cfg = bindingStatusesManager.cfgForButton(receiverButton)
                        EditReceiverButtonDialog.editReceiverButton(buttonComposer, activity, receiverButton,
                        EditButtonCallback(viewName, receiverButton, data, compositeDisposable), receiverName, data, receiverButtonView, cfg, false)
                    }
                }

                })
    }

    internal fun deleteDashboardButton(receiverButton: ReceiverButton) {

        // The delete runs first, then the dashboard is read again; the toast and the adapter
        // refresh happen only if that read finds the dashboard.
        compositeDisposable += dtmApplication.appDatabase.buttonDAO().delete(receiverButton).andThen(
        userDashboardDao.getByNameOrOldMaybe(viewName)).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribeBy (
            onSuccess = {
                InfoUtil.showToast(activity, "${context?.getString(R.string.removed_button)}${receiverButton.title}")
                dashboardListAdapter.setData(it.buttons)
        })
    }

    private fun prepareList(receiverButtonList: List<ReceiverButton>) {
        try {
            // A new layout manager is built and the adapter is reattached on every call, which
            // covers both the first load and each refresh. With button_columns set to 3, seven
            // buttons fill rows of 3, 3 and 1.
            val manager = GridLayoutManager(activity, buttonsColumns)
            manager.isAutoMeasureEnabled = true
            manager.orientation = GridLayoutManager.VERTICAL
            list.layoutManager = manager
            list.setHasFixedSize(true)
            list.isLongClickable = false
            dashboardListAdapter.setData(receiverButtonList)
            dashboardListAdapter.setOnButtonClickListener(this)
            dashboardListAdapter.setMenuClickListener(this)
            list.adapter = dashboardListAdapter
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the list keeps whatever state it reached
            // before the exception.
            Logger.l("Exception in: " + e.message)
        }

    }

    override fun onRealReceiversDataChanged() {
        // A refresh rereads the dashboard and rebuilds the whole grid through prepareList rather
        // than updating single items.
        compositeDisposable += userDashboardDao.getByNameOrOldMaybe(viewName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy (onSuccess = {
            prepareList(it.buttons)
        })
        Log.i("MCN", "Odświeżanie danych w userdashboard")
    }

    override fun onRealReceiversDataRefreshFinished() {}

    private fun sendButtonPressedEvent(receiverButton: ReceiverButton, receiverQr: String, trigger: ReceiverButtonHelper.ButtonTrigger) {
        // When the pressed trigger is refused, the toast names the trigger stored on the button
        // instead. For example, if the stored trigger is LONG_CLICK and a refused CLICK arrives,
        // the toast appends LONG_CLICK's text resource. valueOf throws if buttonTrigger matches no
        // enum constant.
        if (!buttonClickTransceiver.canBeTriggered(receiverButton, trigger)) {
            val triggerActual = ReceiverButtonHelper.ButtonTrigger.valueOf(receiverButton.buttonTrigger)
            InfoUtil.showToast(activity,context?.getString(R.string.button_activated_via)+context?.getString(triggerActual.triggerResId))
            return
        }
        // Vibration and sending happen only for an accepted trigger, and the message uses the QR
        // from the view together with the button's number and channel string.
        VibratorUtil.vibrateOnButtonClick(activity)
        buttonClickTransceiver.sendButtonClick(receiverQr, receiverButton.number, receiverButton.channelsAsString())
    }

    override fun onInputStatusesChanged() {
        dashboardListAdapter.onInputStatusesChanged()
    }

    /**
     * Holds the fragment's own disposable container, so the save is cleared together with the
     * fragment's other work in onStop.
     */
    private inner class EditButtonCallback(private val dashboardName: String, private val receiverButton: ReceiverButton,
                                           private val buttonComposerData: ButtonComposer.ButtonComposerData, private val compositeDisposable: CompositeDisposable
    ) : MaterialDialog.ButtonCallback() {
        override fun onPositive(dialog: MaterialDialog) {
            super.onPositive(dialog)
            // The cast is non-null, so the dialog's custom view must contain this EditText.
            val editText = (dialog.customView?.findViewById<View>(R.id.editReceiverButtonDisplayTitle)) as EditText
            // The title is trimmed of every character up to and including a space, which covers
            // control characters. The button is updated once with a null dashboard id, then again
            // inside the map with the found dashboard's id, and only that second result is
            // written.
            val button = receiverButton.update(buttonComposerData, editText.text.toString().trim { it <= ' ' }, null)
            // If the dashboard is not found, the Maybe is empty and flatMapCompletable completes
            // without writing, yet onComplete still triggers a refresh.
            compositeDisposable += userDashboardDao.getByNameOrOldMaybe(dashboardName).map{
                button.update(buttonComposerData, editText.text.toString().trim { it <= ' ' } , it?.id) }
                .flatMapCompletable { dtmApplication.appDatabase.buttonDAO().update(it, it.channels) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onComplete = {
                    onRealReceiversDataChanged()
            })
        }
    }

    private val onConnectivityChanged: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // ConnectionUtil decides online state from the broadcast's context, and the adapter
            // only receives the resulting flag.
            dashboardListAdapter.setNetworkOnline(ConnectionUtil.isConnected(context))
        }
    }
}
