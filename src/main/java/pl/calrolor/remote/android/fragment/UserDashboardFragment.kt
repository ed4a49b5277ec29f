/*
 * Shows one named dashboard as a grid of remote-control buttons, sends button presses through a
 * transceiver, and lets the user edit or delete buttons from a popup menu. In afterViews, binding
 * statuses are initialised on the io scheduler, then the dashboard named by viewName is loaded and
 * the grid is built; a connectivity receiver is also registered. Each button tap goes through
 * sendButtonPressedEvent, and each menu choice first looks up the receiver name before it edits or
 * deletes. Every Rx subscription, including those from EditButtonCallback, joins one
 * CompositeDisposable, which onDestroyView clears. The lateinit fields must be assigned before
 * afterViews runs.
 */
package pl.calrolor.remote.android.fragment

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
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import pl.calrolor.remote.R
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.android.adapter.UserDashboardListAdapter
import pl.calrolor.remote.android.composer.ButtonComposer
import pl.calrolor.remote.android.dialog.EditReceiverButtonDialog
import pl.calrolor.remote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.remote.android.view.ReceiverButtonView
import pl.calrolor.remote.connection.ButtonClickTransceiver
import pl.calrolor.remote.connection.IRealReceiversDataListener
import pl.calrolor.remote.connection.InputStatusListener
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.dao.UserDashboardDao
import pl.calrolor.remote.data.model.ReceiverButtonHelper
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.util.ConnectionUtil
import pl.calrolor.remote.util.InfoUtil
import pl.calrolor.remote.util.Logger
import pl.calrolor.remote.util.PopupMenuUtil
import pl.calrolor.remote.util.VibratorUtil

class UserDashboardFragment : BaseFragment(), IOnReceiverButtonClickListener, ReceiverButtonView.IOnReceiverButtonMenuClickListener, PopupMenuUtil.IOnPopupMenuItemClickListener, IRealReceiversDataListener, InputStatusListener {

  lateinit var buttonComposer: ButtonComposer

  lateinit var dtmApplication: DtmApplication

  lateinit var buttonClickTransceiver: ButtonClickTransceiver

  lateinit var receiverDao: ReceiverDao

  lateinit var bindingStatusesManager: BindingStatusesManager

  lateinit var userDashboardDao: UserDashboardDao

  private lateinit var dashboardListAdapter: UserDashboardListAdapter

  /**
   * Dashboard name given to getByNameOrOldMaybe for every load, refresh and edit.
   */
  lateinit var viewName: String

  lateinit var list: RecyclerView

  /**
   * Lazy because resources can only be read once the fragment is attached; prepareList reads it
   * first, and later grids reuse the same column count.
   */
  private val buttonsColumns by lazy { resources.getInteger(R.integer.button_columns) }

  /**
   * Shared by every subscription here and passed into each EditButtonCallback, so clearing it in
   * onDestroyView also cancels pending edit saves.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Reads dashboardListAdapter, so it must not be registered before afterViews assigns the
   * adapter.
   */
  private val onConnectivityChanged: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      dashboardListAdapter.setNetworkOnline(ConnectionUtil.isConnected(context))
    }
  }

  fun afterViews() {
    // Assigned before the receiver is registered further down, so an early connectivity broadcast
    // cannot read the adapter before it exists.
    dashboardListAdapter = UserDashboardListAdapter(activity, bindingStatusesManager)
    // The dashboard loads only after initData completes. Turning off change animations makes a
    // changed item redraw in place instead of cross-fading.
    bindingStatusesManager
        .initData()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onComplete = {
              val itemAnimator = (list.itemAnimator as SimpleItemAnimator?)
              itemAnimator?.supportsChangeAnimations = false
              loadDashboardData()
            },
        )
        .addTo(compositeDisposable)

    // From API 34, a receiver registered at runtime must state whether other apps may send to it;
    // RECEIVER_NOT_EXPORTED still lets system broadcasts such as this one through.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      requireActivity()
          .registerReceiver(
              onConnectivityChanged,
              IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
              Context.RECEIVER_NOT_EXPORTED,
          )
    } else {
      requireActivity()
          .registerReceiver(
              onConnectivityChanged,
              IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
          )
    }
  }

  override fun onDestroyView() {
    // Pending work goes with the view it fills; afterViews starts it again for a new view.
    // clear() leaves the composite usable, so later subscriptions added to it still run.
    // dispose() would cancel each new one at once.
    compositeDisposable.clear()
    // Registered in afterViews, once for each created view.
    requireActivity().unregisterReceiver(onConnectivityChanged)
    super.onDestroyView()
  }

  /**
   * Only onSuccess is handled, so a Maybe that completes empty leaves the list without an adapter.
   */
  private fun loadDashboardData() {
    userDashboardDao
        .getByNameOrOldMaybe(viewName)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = {
              prepareList(it.buttons)
            },
        )
        .addTo(compositeDisposable)
  }

  override fun getTitle(context: Context) = context.resources.getString(R.string.wirtual_pilot_dtm)

  /**
   * Each gesture callback differs only in the ButtonTrigger it passes, which
   * sendButtonPressedEvent checks against the button's configured trigger.
   */
  override fun onReceiverButtonClick(receiverButton: ReceiverButton, receiverQr: String) = sendButtonPressedEvent(receiverButton, receiverQr, ReceiverButtonHelper.ButtonTrigger.CLICK)

  override fun onReceiverButtonLongClick(receiverButton: ReceiverButton, receiverQr: String) {
    sendButtonPressedEvent(receiverButton, receiverQr, ReceiverButtonHelper.ButtonTrigger.LONG_CLICK)
  }

  override fun onReceiverButtonDoubleClick(receiverButton: ReceiverButton, receiverQr: String) {
    sendButtonPressedEvent(receiverButton, receiverQr, ReceiverButtonHelper.ButtonTrigger.DOUBLE_CLICK)
  }

  /**
   * The popup is given the button view, and onPopupMenuItemClick receives that view back, which is
   * how the chosen button is found again.
   */
  override fun onReceiverButtonMenuClick(receiverButtonView: ReceiverButtonView, anchor: View, receiverButton: ReceiverButton, receiverQr: String) {
    PopupMenuUtil.showPopupMenu(
        receiverButtonView,
        activity,
        anchor,
        this,
        R.menu.receiver_button_context,
    )
  }

  override fun onPopupMenuItemClick(receiverButtonView: ReceiverButtonView, menuItemId: Int) {
    handleContextMenuClick(receiverButtonView, menuItemId)
  }

  /**
   * The receiver name is fetched for both menu items, although only the edit dialog uses it. Menu
   * ids other than edit and delete do nothing.
   */
  private fun handleContextMenuClick(receiverButtonView: ReceiverButtonView, itemId: Int) {
    val button = receiverButtonView.receiverButton
    receiverDao
        .receiverName(button.receiverQr)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = {
              when (itemId) {
                R.id.receiverButtonMenuEdit -> {
                  // A new instance for each edit, shared by the dialog and EditButtonCallback, so
                  // onPositive reads what the dialog filled in.
                  val buttonComposerData = ButtonComposer.ButtonComposerData()
                  val cfg = bindingStatusesManager.cfgForButton(button)
                  EditReceiverButtonDialog
                      .editReceiverButton(
                          buttonComposer,
                          activity,
                          button,
                          EditButtonCallback(viewName, button, buttonComposerData, compositeDisposable),
                          it,
                          buttonComposerData,
                          receiverButtonView,
                          cfg,
                          false,
                      )
                }

                R.id.receiverButtonMenuDelete -> {
                  deleteDashboardButton(button)
                }
              }
            },
        )
        .addTo(compositeDisposable)
  }

  /**
   * The delete completes before the dashboard is read again, so the adapter gets the list without
   * the removed button and the layout is not rebuilt.
   */
  private fun deleteDashboardButton(button: ReceiverButton) {
    dtmApplication
        .getAppDatabase()
        .buttonDAO()
        .delete(button)
        .andThen(userDashboardDao.getByNameOrOldMaybe(viewName))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = {
              InfoUtil.showToast(
                  activity,
                  StringBuilder().append(context?.getString(R.string.removed_button)).append(button.title).toString(),
              )

              dashboardListAdapter.setData(it.buttons)
            },
        )
        .addTo(compositeDisposable)
  }

  /**
   * Each call builds a new GridLayoutManager and reattaches the same adapter. Any exception is
   * only logged, which can leave the previous grid on screen.
   */
  private fun prepareList(buttonList: List<ReceiverButton>) {
    try {
      val layoutManager = GridLayoutManager(activity, buttonsColumns)
      layoutManager.isAutoMeasureEnabled = true
      layoutManager.orientation = GridLayoutManager.VERTICAL
      list.layoutManager = layoutManager
      list.setHasFixedSize(true)
      list.isLongClickable = false
      dashboardListAdapter.setData(buttonList)
      dashboardListAdapter.setOnButtonClickListener(this)
      dashboardListAdapter.setMenuClickListener(this)
      list.adapter = dashboardListAdapter
    } catch (e: Exception) {
      Logger.l("Exception in: ${e.message}")
    }
  }

  /**
   * Does the same as loadDashboardData, so an external data change rebuilds the whole grid from
   * the stored dashboard.
   */
  override fun onRealReceiversDataChanged() {
    userDashboardDao
        .getByNameOrOldMaybe(viewName)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = {
              prepareList(it.buttons)
            },
        )
        .addTo(compositeDisposable)
    Log.i("MCN", "Odświeżanie danych w userdashboard")
  }

  override fun onRealReceiversDataRefreshFinished() {}

  /**
   * Example: a button stored with trigger LONG_CLICK is tapped, canBeTriggered rejects CLICK, and
   * the toast joins button_activated_via with the LONG_CLICK text. valueOf throws
   * IllegalArgumentException if the stored trigger is not an enum name.
   */
  private fun sendButtonPressedEvent(button: ReceiverButton, receiverQr: String, trigger: ReceiverButtonHelper.ButtonTrigger) {
    if (buttonClickTransceiver.canBeTriggered(button, trigger)) {
      VibratorUtil.vibrateOnButtonClick(activity)
      // Vibration happens only on an accepted press, right before the receiver QR, button number
      // and channel string are sent.
      buttonClickTransceiver.sendButtonClick(receiverQr, button.number, button.channelsAsString())
    } else {
      val buttonTrigger = ReceiverButtonHelper.ButtonTrigger.valueOf(button.buttonTrigger)
      InfoUtil.showToast(
          activity,
          StringBuilder().append(context?.getString(R.string.button_activated_via)).append(context?.getString(buttonTrigger.triggerResId)).toString(),
      )
    }
  }

  override fun onInputStatusesChanged() {
    dashboardListAdapter.onInputStatusesChanged()
  }

  /**
   * An inner class, so it can use the fragment's userDashboardDao, dtmApplication and
   * onRealReceiversDataChanged.
   */
  private inner class EditButtonCallback(
    private val dashboardName: String,
    private val receiverButton: ReceiverButton,
    private val buttonComposerData: ButtonComposer.ButtonComposerData,
    private val compositeDisposable: CompositeDisposable,
  ) : MaterialDialog.ButtonCallback() {
    override fun onPositive(dialog: MaterialDialog) {
      super.onPositive(dialog)
      // If the dialog has no custom view or title field, this throws, and nothing is saved.
      val editText =
          dialog.customView
              ?.findViewById<EditText>(R.id.editReceiverButtonDisplayTitle)
              ?: throw NullPointerException("null cannot be cast to non-null type android.widget.EditText")
      // The trim removes leading and trailing characters at or below a space, control characters
      // included. This first update passes null as the dashboard id; the map below calls update
      // again on its result with the loaded dashboard's id.
      val button = receiverButton.update(buttonComposerData, editText.text.toString().trim { it <= ' ' }, null)
      userDashboardDao
          .getByNameOrOldMaybe(dashboardName)
          .map {
            button.update(
                buttonComposerData,
                editText.text.toString().trim { it <= ' ' },
                it?.id,
            )
          }
          .flatMapCompletable {
            // The button is saved together with its channels. If the Maybe is empty, map and this
            // step are skipped, the chain still completes, and the grid is refreshed without a
            // save.
            dtmApplication.getAppDatabase().buttonDAO().update(it, it.channels)
          }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeBy(
              onComplete = {
                onRealReceiversDataChanged()
              },
          )
          .addTo(compositeDisposable)
    }
  }
}
