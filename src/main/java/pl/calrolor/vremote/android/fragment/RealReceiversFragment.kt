/*
 * Shows the receiver buttons in a grid and turns touches on them into button-click transmissions.
 * afterViews builds the adapter and waits off the main thread for bindingStatusesManager.initData
 * to complete, then applies the data and sets up the grid. It also registers a connectivity
 * receiver that keeps the adapter's online flag current until onDestroyView. Every Rx chain runs
 * on an io thread, is observed on the main thread and is added to one CompositeDisposable, which
 * is cleared in onDestroy. The lateinit collaborators and list must be assigned before afterViews
 * runs.
 */
package pl.calrolor.vremote.android.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.adapter.RealReceiversListAdapter
import pl.calrolor.vremote.android.composer.ButtonComposer
import pl.calrolor.vremote.android.dialog.EditReceiverButtonDialog
import pl.calrolor.vremote.android.dialog.UserDashboardsDialog
import pl.calrolor.vremote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.vremote.android.view.RealReceiversRecyclerView
import pl.calrolor.vremote.android.view.ReceiverButtonView
import pl.calrolor.vremote.connection.ButtonClickTransceiver
import pl.calrolor.vremote.connection.IRealReceiversDataListener
import pl.calrolor.vremote.connection.InputStatusListener
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.model.ReceiverButtonHelper
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.util.ConnectionUtil
import pl.calrolor.vremote.util.InfoUtil
import pl.calrolor.vremote.util.PopupMenuUtil
import pl.calrolor.vremote.util.VibratorUtil

open class RealReceiversFragment : Fragment(),
        IRealReceiversDataListener,
        IOnReceiverButtonClickListener,
        ReceiverButtonView.IOnReceiverButtonMenuClickListener,
        PopupMenuUtil.IOnPopupMenuItemClickListener,
        InputStatusListener {

    /**
     * Lazy because resources need an attached context; the same value feeds both the adapter and
     * the GridLayoutManager span count, so the two agree on the row width.
     */
    private val buttonsColumns by lazy { resources.getInteger(R.integer.button_columns) }
    private val compositeDisposable = CompositeDisposable()

    lateinit var dtmApplication: DtmApplication
    lateinit var bindingStatusesManager: BindingStatusesManager
    lateinit var buttonComposer: ButtonComposer

    lateinit var buttonClickTransceiver: ButtonClickTransceiver
    lateinit var userDashboardDao: UserDashboardDao
    lateinit var receiverDao: ReceiverDao

    /**
     * Reads adapter, so it may only receive broadcasts after afterViews has assigned adapter;
     * registration happens there, after the adapter is created.
     */
    private val onConnectivityChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter.isNetworkOnline = ConnectionUtil.isConnected(context)
        }
    }

    lateinit var list: RealReceiversRecyclerView
    /**
     * Assigned only in afterViews; any listener callback that arrives earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: RealReceiversListAdapter


    fun afterViews() {
        adapter = RealReceiversListAdapter(requireActivity(), buttonsColumns, bindingStatusesManager)
        // Reacts only to completion: onRealReceiversDataChanged and prepareList run only after
        // initData finishes, so until then the list has no adapter.
        bindingStatusesManager.initData()
                .compose { it.subscribeOn(Schedulers.io()) }
                .compose { it.observeOn(AndroidSchedulers.mainThread()) }
                .subscribeBy(onComplete = {
                    onRealReceiversDataChanged()
                    prepareList()
                })
                .addTo(compositeDisposable)
        val connectivityFilter = IntentFilter()
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 34 the RECEIVER_NOT_EXPORTED flag is passed so broadcasts from other apps are
        // not delivered; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().registerReceiver(
                    onConnectivityChanged,
                    connectivityFilter,
                    Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(onConnectivityChanged, connectivityFilter)
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in afterViews; Android throws IllegalArgumentException when
        // unregistering a receiver that was never registered, so afterViews must have run first.
        requireActivity().unregisterReceiver(onConnectivityChanged)
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun prepareList() {
        val layoutManager = GridLayoutManager(requireContext(), buttonsColumns)
        // Each position's width in columns comes from the adapter; with 3 columns, an item
        // returning 3 takes a whole row and one returning 1 shares the row with two others.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position, buttonsColumns)
            }
        }
        list.layoutManager = layoutManager
        list.setHasFixedSize(true)
        list.isLongClickable = false
        // The reload is asynchronous, so the adapter is attached right away and redrawn when
        // receiverDao's result arrives.
        refreshAdapterData()
        list.adapter = adapter
    }


    /**
     * While list.isDuringDown is true, the reload is postponed until the list's up event fires
     * onUpEventListener. Otherwise the pending listener is cleared and the reload starts now. The
     * click and menu listeners are reassigned on every call.
     */
    override fun onRealReceiversDataChanged() {
        adapter.onDownloadedComplete()
        if (list.isDuringDown) {
            list.setOnUpEventListener(onUpEventListener)
        } else {
            list.setOnUpEventListener(null)
            refreshAdapterData()
        }
        adapter.buttonClickListener = this
        adapter.menuClickListener = this
    }

    private val onUpEventListener = RealReceiversRecyclerView.OnUpEventListener {
        refreshAdapterData()
    }

    /**
     * On success the adapter's data is replaced and the whole list is redrawn; no error handler is
     * given.
     */
    private fun refreshAdapterData() {
        receiverDao.allForMainScreenObs()
                .compose { it.subscribeOn(Schedulers.io()) }
                .compose { it.observeOn(AndroidSchedulers.mainThread()) }
                .subscribeBy(
                        onSuccess = {
                            adapter.updateData(it)
                            adapter.notifyDataSetChanged()
                        })
                .addTo(compositeDisposable)
    }

    /**
     * Only marks the download as finished; unlike onRealReceiversDataChanged it starts no reload.
     */
    override fun onRealReceiversDataRefreshFinished() {
        adapter.onDownloadedComplete()
    }

    /**
     * The click, long-click and double-click callbacks all go through sendButtonPressedEvent,
     * which checks whether the button accepts that trigger.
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


    override fun onReceiverButtonMenuClick(
            receiverButtonView: ReceiverButtonView,
            anchor: View, receiverButton: ReceiverButton, receiverQr: String
    ) {
        // With no user dashboards the menu without the copy item is shown, since copying would
        // have no target; isAny runs synchronously on the calling thread.
        if (userDashboardDao.isAny()) {
            PopupMenuUtil.showPopupMenu(
                    receiverButtonView,
                    activity, anchor,
                    this,
                    R.menu.real_receiver_button_context
            )
        } else {
            PopupMenuUtil.showPopupMenu(
                    receiverButtonView,
                    activity, anchor,
                    this,
                    R.menu.real_receiver_button_context_without_copy
            )
        }
    }

    /**
     * Looks up the receiver name before acting on either menu item, because the edit dialog needs
     * it. Menu ids other than edit and copy do nothing.
     */
    private fun handleContextMenuClick(
            receiverButtonView: ReceiverButtonView,
            menuItemId: Int
    ) {
        val receiverButton = receiverButtonView.receiverButton
        receiverDao.receiverName(receiverButton.receiverQr)
                .compose { it.subscribeOn(Schedulers.io()) }
                .compose { it.observeOn(AndroidSchedulers.mainThread()) }
                .subscribeBy { receiverName: String ->
                    when (menuItemId) {
                        R.id.receiverButtonMenuEdit -> {
                            val cfg = bindingStatusesManager.cfgForButton(receiverButton)
                            // The same data object goes to both the dialog and EditButtonCallback,
                            // so the callback reads what the dialog wrote into it.
                            val data = ButtonComposer.ButtonComposerData()
                            EditReceiverButtonDialog.editReceiverButton(
                                    buttonComposer, activity,
                                    receiverButton, EditButtonCallback(receiverButton, data),
                                    receiverName, data, receiverButtonView, cfg, false
                            )

                        }
                        R.id.receiverButtonMenuCopyTo -> showDashboardsNamesDialog(receiverButtonView)
                    }
                }.addTo(compositeDisposable)
    }

    /**
     * Loads dashboard names, prints any error, and passes the dashboard the user picks, with its
     * button, to saveButtonForDashboard.
     */
    internal fun showDashboardsNamesDialog(receiverButtonView: ReceiverButtonView) {
        userDashboardDao.allNames()
                .compose { it.subscribeOn(Schedulers.io()) }
                .compose { it.observeOn(AndroidSchedulers.mainThread()) }
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onSuccess = {
                            UserDashboardsDialog.showDashboards(
                                    activity, it, receiverButtonView
                            ) { dashboardName, button -> saveButtonForDashboard(dashboardName, button) }
                        }).addTo(compositeDisposable)

    }

    private fun isButtonAlreadyIn(
            screenName: String,
            choosenButton: ReceiverButton
    ): Boolean {
        return userDashboardDao.isButtonAlreadyIn(screenName, choosenButton)
    }

    private fun saveButtonForDashboard(
            dashboardName: String,
            receiverButton: ReceiverButton
    ) {
        // The duplicate check runs synchronously; if the button is already on that dashboard, only
        // a toast is shown and nothing is written.
        if (isButtonAlreadyIn(dashboardName, receiverButton)) {
            InfoUtil.showToast(activity, R.string.button_already_in)
        } else {

            // The button is tied to the loaded dashboard through updateDashboardId before it is
            // inserted together with its channels.
            userDashboardDao.getByNameOrOldMaybe(dashboardName)
                    .compose { it.subscribeOn(Schedulers.io()) }
                    .compose { it.observeOn(AndroidSchedulers.mainThread()) }
                    .subscribeBy(
                            onSuccess = { dashboard ->
                                    val button = receiverButton.updateDashboardId(dashboard)
                                    dtmApplication.appDatabase.let {
                                        // This runs in onSuccess, which is observed on the main
                                        // thread, so the database insert runs on the main thread.
                                        it.buttonDAO().insertNewWithChannels(it, button)
                                    }
                                    activity?.sendBroadcast(Intent("button_copied"))
                                    InfoUtil.showToast(
                                            activity,
                                            context?.getString(R.string.button_copied_to) + ' ' + dashboardName
                                    )
                            }
                    ).addTo(compositeDisposable)
        }
    }


    private fun sendButtonPressedEvent(
            button: ReceiverButton,
            receiverQr: String,
            trigger: ReceiverButtonHelper.ButtonTrigger
    ) {
        // When the button accepts this trigger and the fragment is attached, the phone vibrates
        // and the receiver QR, button number and channel string are sent. Otherwise a toast names
        // the trigger the button expects.
        if (buttonClickTransceiver.canBeTriggered(button, trigger)) {
            if (activity != null) {
                VibratorUtil.vibrateOnButtonClick(activity)
                buttonClickTransceiver.sendButtonClick(
                        receiverQr, button.number, button.channelsAsString()
                )
            }
        } else {
            if (activity != null) {
                // valueOf throws IllegalArgumentException if buttonTrigger is not the name of a
                // ButtonTrigger constant. Example: a button set to LONG_CLICK that gets a plain
                // tap shows the button_activated_via text followed by the long-click label, with
                // no separator added between them.
                val triggerName = context?.getString(ReceiverButtonHelper.ButtonTrigger.valueOf(button.buttonTrigger).triggerResId)
                InfoUtil.showToast(
                    activity,
                    context?.getString(R.string.button_activated_via) + triggerName
                )
            }
        }
    }

    override fun onPopupMenuItemClick(
        receiverButtonView: ReceiverButtonView,
        menuItemId: Int
    ) {
        handleContextMenuClick(receiverButtonView, menuItemId)
    }

    /**
     * Redraws the rows with the current data only; nothing is reloaded from receiverDao.
     */
    override fun onInputStatusesChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Inner so that it can reach receiverDao and onRealReceiversDataChanged on the fragment.
     */
    private inner class EditButtonCallback(
            private val receiverButton: ReceiverButton,
            private val buttonComposerData: ButtonComposer.ButtonComposerData
    ) : MaterialDialog.ButtonCallback() {
        override fun onPositive(dialog: MaterialDialog) {
            super.onPositive(dialog)
            // The !! means the dialog must have a custom view containing the title field;
            // otherwise a NullPointerException is thrown.
            val title = dialog.customView!!
                .findViewById<EditText>(R.id.editReceiverButtonDisplayTitle)
            // The trim removes leading and trailing characters up to and including the space
            // character, so "  Lamp\n" becomes "Lamp".
            val receiverButton = this.receiverButton.update(buttonComposerData, title.text.toString().trim { it <= ' ' }, null)
            receiverDao.updateDbButton(receiverButton)
            // Runs after the database update, so the list reloads, or waits for the up event, and
            // shows the edited button.
            onRealReceiversDataChanged()
        }

    }
}
