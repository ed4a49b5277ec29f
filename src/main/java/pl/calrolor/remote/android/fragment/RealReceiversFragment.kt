/*
 * Shows the receivers' buttons in a grid, sends a button press when its configured trigger
 * matches, and offers a context menu to edit a button or copy it to a user dashboard. The public
 * lateinit fields must be set before afterViews runs. afterViews then builds the adapter, loads
 * binding statuses on the io scheduler and, back on the main thread, fills and attaches the list.
 * It also pushes connectivity changes into the adapter. Every database read goes through RxJava
 * from io to the main thread and is collected in one CompositeDisposable, and list reloads wait
 * while a finger is down on the list.
 */
package pl.calrolor.remote.android.fragment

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
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import pl.calrolor.remote.R
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.android.adapter.RealReceiversListAdapter
import pl.calrolor.remote.android.composer.ButtonComposer
import pl.calrolor.remote.android.dialog.EditReceiverButtonDialog
import pl.calrolor.remote.android.dialog.UserDashboardsDialog
import pl.calrolor.remote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.remote.android.view.RealReceiversRecyclerView
import pl.calrolor.remote.android.view.ReceiverButtonView
import pl.calrolor.remote.connection.ButtonClickTransceiver
import pl.calrolor.remote.connection.IRealReceiversDataListener
import pl.calrolor.remote.connection.InputStatusListener
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.dao.UserDashboardDao
import pl.calrolor.remote.data.model.ReceiverButtonHelper
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.util.ConnectionUtil
import pl.calrolor.remote.util.InfoUtil
import pl.calrolor.remote.util.PopupMenuUtil
import pl.calrolor.remote.util.VibratorUtil

/**
 * The adapter, popup menus and data sources all call back into this one fragment; the adapter's
 * two click listeners are attached in onRealReceiversDataChanged.
 */
class RealReceiversFragment : Fragment(), IRealReceiversDataListener,
    IOnReceiverButtonClickListener, ReceiverButtonView.IOnReceiverButtonMenuClickListener,
    PopupMenuUtil.IOnPopupMenuItemClickListener, InputStatusListener {

    /**
     * Read from resources on first access, so it needs an attached fragment; the first read
     * happens in afterViews.
     */
    private val buttonsColumns: Int by lazy { resources.getInteger(R.integer.button_columns) }

    /**
     * These are assigned from outside and are read by afterViews and by every callback, so they
     * must be set first.
     */
    lateinit var list: RealReceiversRecyclerView
    lateinit var buttonComposer: ButtonComposer
    lateinit var buttonClickTransceiver: ButtonClickTransceiver
    lateinit var dtmApplication: DtmApplication
    lateinit var userDashboardDao: UserDashboardDao
    lateinit var receiverDao: ReceiverDao
    lateinit var bindingStatusesManager: BindingStatusesManager

    /**
     * Created in afterViews; every method that touches it assumes afterViews has already run.
     */
    private lateinit var adapter: RealReceiversListAdapter

    /**
     * clear() in onDestroy disposes pending subscriptions but leaves the container usable for
     * later additions.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Copies the current connection state into the adapter's isNetworkOnline flag on each
     * CONNECTIVITY_ACTION broadcast.
     */
    private val onConnectivityChanged: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter.isNetworkOnline = ConnectionUtil.isConnected(context)
        }
    }

    /**
     * The adapter is created before the subscription and the receiver registration because both of
     * their callbacks read it. prepareList waits for initData to complete, so the grid is attached
     * only after binding statuses exist.
     */
    fun afterViews() {
        adapter = RealReceiversListAdapter(requireActivity(), buttonsColumns, bindingStatusesManager)
        compositeDisposable += bindingStatusesManager.initData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = {
                this.onRealReceiversDataChanged()
                this.prepareList()
            })
        val connectivityFilter = IntentFilter()
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 34 on, a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED still lets system broadcasts such as this one arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().registerReceiver(onConnectivityChanged, connectivityFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(onConnectivityChanged, connectivityFilter)
        }
    }

    override fun onDestroyView() {
        // Registered in afterViews, once for each created view.
        requireActivity().unregisterReceiver(onConnectivityChanged)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Tied to onDestroy rather than onDestroyView, so loads started by this fragment may
        // finish after its view is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun prepareList() {
        val lm = GridLayoutManager(
            requireContext(),
            buttonsColumns
        )
        // Each position's width comes from the adapter. For example, with 4 columns a position
        // returning 4 fills a whole row, while one returning 1 takes a quarter of it.
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position, buttonsColumns)
            }
        }
        list.layoutManager = lm
        list.setHasFixedSize(true)
        list.isLongClickable = false
        // The load is asynchronous, so the adapter is attached empty and filled by
        // notifyDataSetChanged when the query returns.
        refreshAdapterData()
        list.adapter = adapter
    }

    /**
     * Called by the data source and after a button edit. It clears the adapter's loading state,
     * reloads or defers the reload, and re-attaches the click listeners, which is harmless when
     * repeated.
     */
    override fun onRealReceiversDataChanged() {
        adapter.onDownloadedComplete()
        // While the list is being touched, refresh only once the finger is lifted
        if (list.isDuringDown) {
            // The listener reloads once on finger-up; setting it to null in the other branch drops
            // any deferred reload that is no longer needed.
            list.setOnUpEventListener(onUpEventListener)
        } else {
            list.setOnUpEventListener(null)
            refreshAdapterData()
        }
        adapter.buttonClickListener = this
        adapter.menuClickListener = this
    }

    private fun refreshAdapterData() {
        // The query emits once through onSuccess; its list replaces the adapter's data wholesale,
        // followed by a full redraw.
        compositeDisposable += receiverDao.allForMainScreenObs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { receivers: List<RealReceiver> ->
                adapter.updateData(receivers)
                adapter.notifyDataSetChanged()
            })
    }

    /**
     * Property initializers run at construction, so this is ready before any data callback can use
     * it despite its position in the class.
     */
    private val onUpEventListener = RealReceiversRecyclerView.OnUpEventListener { refreshAdapterData() }

    /**
     * Unlike onRealReceiversDataChanged, this only clears the loading state and does not reload
     * the list.
     */
    override fun onRealReceiversDataRefreshFinished() {
        adapter.onDownloadedComplete()
    }

    /**
     * Click, long click and double click all go through sendButtonPressedEvent; the button's
     * stored trigger decides which of them actually sends.
     */
    override fun onReceiverButtonClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(
            receiverButton, receiverQr,
            ReceiverButtonHelper.ButtonTrigger.CLICK
        )
    }

    override fun onReceiverButtonLongClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(
            receiverButton, receiverQr,
            ReceiverButtonHelper.ButtonTrigger.LONG_CLICK
        )
    }

    override fun onReceiverButtonDoubleClick(receiverButton: ReceiverButton, receiverQr: String) {
        sendButtonPressedEvent(
            receiverButton, receiverQr,
            ReceiverButtonHelper.ButtonTrigger.DOUBLE_CLICK
        )
    }

    override fun onReceiverButtonMenuClick(
        receiverButtonView: ReceiverButtonView,
        anchor: View, receiverButton: ReceiverButton,
        receiverQr: String
    ) {
        // The copy entry is offered only when at least one dashboard exists; this DAO check runs
        // synchronously on the main thread.
        if (userDashboardDao.isAny()) {
            PopupMenuUtil.showPopupMenu(
                receiverButtonView,
                activity, anchor, this, R.menu.real_receiver_button_context
            )
        } else {
            PopupMenuUtil.showPopupMenu(
                receiverButtonView,
                activity, anchor, this,
                R.menu.real_receiver_button_context_without_copy
            )
        }
    }

    /**
     * The receiver name is fetched first because the edit dialog needs it; the copy branch waits
     * for it as well, and any other menu id does nothing.
     */
    private fun handleContextMenuClick(
        receiverButtonView: ReceiverButtonView,
        menuItemId: Int
    ) {
        val receiverButton = receiverButtonView.receiverButton
        compositeDisposable += receiverDao.receiverName(receiverButton.receiverQr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { receiverName ->
                when (menuItemId) {
                    R.id.receiverButtonMenuCopyTo -> showDashboardsNamesDialog(receiverButtonView)
                    R.id.receiverButtonMenuEdit -> {
                        val cfg = bindingStatusesManager.cfgForButton(receiverButton)
                        // The same fresh data object goes to both the dialog and
                        // EditButtonCallback, so the callback reads whatever the dialog collected.
                        val data = ButtonComposer.ButtonComposerData()
                        EditReceiverButtonDialog.editReceiverButton(
                            buttonComposer,
                            activity, receiverButton,
                            EditButtonCallback(receiverButton, data), receiverName,
                            data, receiverButtonView, cfg, false
                        )
                    }
                }
            })
    }

    private fun showDashboardsNamesDialog(
        receiverButtonView: ReceiverButtonView
    ) {
        // Load errors are only printed. The dialog's selection handler uses !!, so it must pass a
        // non-null dashboard and button.
        compositeDisposable += userDashboardDao.allNames()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error: Throwable -> error.printStackTrace() },
                onSuccess = { dashboardNames: List<String> ->
                    UserDashboardsDialog.showDashboards(
                        activity,
                        dashboardNames,
                        receiverButtonView
                    ) { dashboard: String?, button: ReceiverButton? ->
                        saveButtonForDashboard(
                            dashboard!!,
                            button!!
                        )
                    }
                })
    }

    private fun isButtonAlreadyIn(
        screenName: String,
        choosenButton: ReceiverButton
    ): Boolean {
        // A synchronous query on the calling thread, here the main thread.
        return userDashboardDao.isButtonAlreadyIn(screenName, choosenButton)
    }

    /**
     * A duplicate is rejected with a toast before any write. Otherwise the dashboard is resolved
     * by name, the button is re-pointed to its id, inserted with its channels, and a
     * "button_copied" broadcast notifies listeners of that action.
     */
    private fun saveButtonForDashboard(dashboardName: String, receiverButton: ReceiverButton) {
        if (isButtonAlreadyIn(dashboardName, receiverButton)) {
            InfoUtil.showToast(activity, R.string.button_already_in)
        } else {
            compositeDisposable += userDashboardDao.getByNameOrOldMaybe(dashboardName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = { dashboard ->
                    val updatedButton = receiverButton.updateDashboardId(dashboard)
                    val database = dtmApplication.appDatabase
                    database.buttonDAO().insertNewWithChannels(database, updatedButton)
                    activity?.sendBroadcast(Intent("button_copied"))
                    InfoUtil.showToast(
                        activity,
                        context?.getString(R.string.button_copied_to) + " " + dashboardName
                    )
                })
        }
    }

    private fun sendButtonPressedEvent(
        receiverButton: ReceiverButton, receiverQr: String,
        buttonTrigger: ReceiverButtonHelper.ButtonTrigger
    ) {
        // Both branches do nothing when the fragment has no activity. Vibration comes before the
        // send, which carries the receiver QR, button number and channels.
        if (buttonClickTransceiver.canBeTriggered(receiverButton, buttonTrigger)) {
            activity?.let {
                VibratorUtil.vibrateOnButtonClick(it)
                buttonClickTransceiver.sendButtonClick(
                    receiverQr, receiverButton.number,
                    receiverButton.channelsAsString()
                )
            }
        } else {
            activity?.let {
                // valueOf throws IllegalArgumentException if the stored string is not an enum
                // constant name. For example, a button stored as "LONG_CLICK" that gets a plain
                // click shows the "activated via" text followed by the long-click label.
                val triggerActual = ReceiverButtonHelper.ButtonTrigger.valueOf(receiverButton.buttonTrigger)
                InfoUtil.showToast(
                    it,
                    context?.getString(R.string.button_activated_via) + context?.getString(triggerActual.triggerResId)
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

    override fun onInputStatusesChanged() {
        // Nothing is reloaded here; a full redraw lets every row bind against the current input
        // statuses.
        adapter.notifyDataSetChanged()
    }

    /**
     * An inner class so it can reach receiverDao and onRealReceiversDataChanged of the fragment.
     */
    private inner class EditButtonCallback(
        private val receiverButton: ReceiverButton,
        private val buttonComposerData: ButtonComposer.ButtonComposerData
    ) :
        MaterialDialog.ButtonCallback() {
        override fun onPositive(dialog: MaterialDialog) {
            super.onPositive(dialog)
            val v = dialog.customView
            // If the custom view or title field is missing, this throws an NPE with the given
            // message.
            val text = v?.findViewById<EditText>(R.id.editReceiverButtonDisplayTitle)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.EditText")
            // The title drops leading and trailing characters up to and including space, control
            // characters included, so "  Lamp\n" becomes "Lamp". The update is written
            // synchronously, and the list is reloaded afterwards.
            receiverDao.updateDbButton(
                receiverButton.update(
                    buttonComposerData,
                    text.text.toString().trim { it <= ' ' },
                    null
                )
            )
            onRealReceiversDataChanged()
        }
    }

}
