/*
 * Lets the user pick a receiver and one of its buttons, previews the button through ButtonComposer
 * and saves it to a named dashboard, to the Android Auto dashboard or to a home-screen widget
 * being configured. afterViews must run after the protected views and DAOs are set. It waits for
 * bindingStatusesManager.initData on an io thread, then sets up the toolbar and receiver spinner
 * on the main thread. Choosing a receiver fills the button spinner, and choosing a button sets the
 * selection fields that onSaveClick later reads. The launch extras pick the mode, which decides
 * the title, the button filtering, the preview and the save path.
 */
package pl.calrolor.vremote.android.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.util.Pair

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.android.composer.ButtonComposer
import pl.calrolor.vremote.android.widget.DtmWidgetButton
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.util.InfoUtil
import pl.calrolor.vremote.util.Logger
import pl.calrolor.vremote.util.SpinnerUtil

open class AddButtonActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    lateinit var dtmApplication: DtmApplication

    /**
     * Each extra is read once, on first use. A missing extra, or one of another type, gives null,
     * false or INVALID_APPWIDGET_ID respectively.
     */
    private val viewName: String? by lazy {
        intent?.extras?.let { extras ->
            extras.get("viewName") as? String
        }
    }
    private val androidauto: Boolean by lazy {
        intent?.extras?.let { extras ->
            extras.get("androidauto") as? Boolean
        } ?: false
    }
    private val appWidgetId: Int by lazy {
        intent?.extras?.let { extras ->
            extras.get("appWidgetId") as? Int
        } ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }

    /**
     * Empties both spinners' ArrayAdapters before closing. An adapter of another type, or no
     * adapter, is left as it is.
     */
    override fun finish() {
        buttonSpinner.clearAdapterIfNeeded()
        receiverSpinner.clearAdapterIfNeeded()
        super.finish()
    }

    private fun Spinner?.clearAdapterIfNeeded() {
        (this?.adapter as? ArrayAdapter<*>)?.clear()
    }

    /**
     * Selection state shared by onItemSelected and onSaveClick. The empty strings make
     * validateInput fail until a receiver and a button have been chosen.
     */
    private var chosenButton: ReceiverButton? = null
    private var chosenReceiverQr = ""
    private var chosenButtonName = ""
    /**
     * Holds (number, title) pairs in the same order as the button spinner's items, so a spinner
     * position indexes it directly.
     */
    private lateinit var receiverButtonsNames: MutableList<Pair<Int, String>>
    private lateinit var receiverButtons: List<ReceiverButton>
    private lateinit var receiversNames: List<String>
    /**
     * Maps each receiver spinner label to that receiver's qr.
     */
    private lateinit var receiversNameQrMap: HashMap<String, String>
    /**
     * Holds the init and receiver-list subscriptions so onStop can cancel them. clear leaves it
     * usable for later additions.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Every save path reads this only when chosenButton is set, and chosenButton is set only after
     * a button selection has recreated it.
     */
    private lateinit var data: ButtonComposer.ButtonComposerData

    protected lateinit var receiverSpinner: Spinner
    protected lateinit var buttonSpinner: Spinner
    protected lateinit var buttonDisplayTitle: EditText
    protected lateinit var composeView: View
    protected lateinit var receiverDao: ReceiverDao
    protected lateinit var bindingStatusesManager: BindingStatusesManager
    protected lateinit var toolbar: Toolbar
    protected lateinit var buttonComposer: ButtonComposer
    protected lateinit var userDashboardDao: UserDashboardDao

    /**
     * The toolbar and the receiver list are built only once initData completes.
     */
    fun afterViews() {
        compositeDisposable += bindingStatusesManager.initData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = {
                setupToolbar()
                setupReceiversSpinner()
            })
    }

    /**
     * Widget configuration is tested first, so validation and the duplicate check apply only to
     * dashboard saves. finish runs right after the dashboard save starts, without waiting for its
     * result.
     */
    fun onSaveClick() {
        when {
            isFromWidgetConfiguration() -> finishWidgetConfiguration()
            !validateInput() -> InfoUtil.showToast(
                this@AddButtonActivity,
                getString(R.string.correct_the_data_add) + " " + getString(R.string.display_title)
            )
            !isButtonAlreadyIn() -> {
                saveButtonForDashboard()
                finish()
            }
            else -> {
                InfoUtil.showToast(
                    this@AddButtonActivity,
                    R.string.button_already_in
                )
            }
        }
    }

    /**
     * Does nothing while no button is chosen, leaving the activity open. Otherwise it stores a
     * widget copy of the button and redraws that widget. It then returns RESULT_OK with the widget
     * id, which is the result an app widget configuration activity gives its host.
     */
    private fun finishWidgetConfiguration() {
        chosenButton?.let { button ->
            val savedButton = button.createNewForWidget(
                data, buttonDisplayTitle.text.toString(), chosenReceiverQr, appWidgetId
            )
            dtmApplication.appDatabase.buttonDAO().insert(savedButton)
            DtmWidgetButton.updateWidgetView(this, savedButton)
            val resultValue = Intent().apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // The data Uri carries the current time in milliseconds truncated to Int, so it
                // differs between calls made at different times.
                setData(Uri.parse("tel:/${System.currentTimeMillis().toInt()}"))
            }
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        }
    }

    private fun saveButtonForDashboard() {
        // Saving to a named dashboard needs both a view name and a selected button; in Android
        // Auto mode only the branch below runs. The saves are kept out of compositeDisposable, so
        // onStop, which follows finish() at once, does not cancel one still running.
        viewName?.let { name ->
            chosenButton?.let {
                // In Android Auto mode the named-dashboard save is skipped, even when viewName is
                // set.
                if (!androidauto) {
                    userDashboardDao
                        .getByNameOrOldMaybe(name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onSuccess = { dashboard ->
                            Log.i("MCN", "Id: ${dashboard.id}")
                            chosenButton!!
                                .update(data, buttonDisplayTitle.text.toString(), dashboard.id)
                                .let { afterUpdate ->
                                    dtmApplication.appDatabase.apply {
                                        // Runs on the main thread after observeOn.
                                        // insertNewWithChannels receives the database itself as
                                        // its first argument.
                                        buttonDAO().insertNewWithChannels(this, afterUpdate)
                                    }
                                }
                        })
                }
            }
        }

        // Saves into the dashboard from getAndroidAutoDashboard, with updateAndroidAuto's flag set
        // to true. viewName plays no part here.
        if (androidauto) {
            chosenButton?.let {
                userDashboardDao
                    .getAndroidAutoDashboard()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onSuccess = { dashboard ->
                        Log.i("MCN", "Id: ${dashboard.id}")
                        chosenButton!!
                            .updateAndroidAuto(data, buttonDisplayTitle.text.toString(), true, dashboard.id)
                            .let { afterUpdate ->
                                dtmApplication.appDatabase.apply {
                                    buttonDAO().insertNewWithChannels(this, afterUpdate)
                                }
                            }
                    })
            }
        }
    }

    private fun validateInput(): Boolean = chosenButton != null &&
            chosenButtonName.isNotBlank() &&
            chosenReceiverQr.isNotBlank() &&
            buttonDisplayTitle.text.toString().isNotBlank()

    /**
     * Without a view name or a chosen button, nothing is compared and the button counts as new.
     * The check runs synchronously on the calling thread.
     */
    private fun isButtonAlreadyIn(): Boolean {
        viewName?.let { name ->
            chosenButton?.let { button ->
                return userDashboardDao.isButtonAlreadyIn(name, button)
            }
        }
        return false
    }

    /**
     * True when no view name was passed or a valid widget id was, unless androidauto is set. For
     * example, with no extras at all viewName is null and androidauto is false, so the result is
     * true.
     */
    private fun isFromWidgetConfiguration() =
        (viewName == null || appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) &&
                androidauto.not()

    private fun setupToolbar() {
        toolbar.title = when {
            isFromWidgetConfiguration() -> getString(R.string.configure_widget)
            else -> getString(R.string.new_button)
        }
        setSupportActionBar(toolbar)
        // The navigation icon closes the activity through onClick.
        toolbar.setNavigationOnClickListener(this)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    }

    override fun onStop() {
        compositeDisposable.clear()
        super.onStop()
    }

    private fun setupReceiversSpinner() {
        // Each emission of the receiver list rebuilds the map and the adapter and selects position
        // 0.
        compositeDisposable += receiverDao
            .allForMainScreenObs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { realReceivers ->
                receiversNameQrMap = HashMap<String, String>(realReceivers.size).apply {
                    realReceivers
                        .forEach { realReceiver ->
                            val (_, name, number, qr) = realReceiver
                            // Label example: name Kitchen and number 5 give "Kitchen (5)".
                            // Receivers sharing a label keep only the last qr, and a null qr
                            // throws.
                            this@apply[String.format("%s %s", name, String.format("(%s)", number))] =
                                qr!!
                        }
                }
                // receiversNames and the adapter both come from the keys of the same unchanged
                // map. They therefore list labels in the same order, and spinner positions index
                // receiversNames.
                receiversNames = receiversNameQrMap.keys.toList()
                SpinnerUtil.createAdapterForReceivers(this@AddButtonActivity, receiversNameQrMap.keys.toList()).let { adapter ->
                    receiverSpinner.run {
                        // The listener is attached before the adapter so the selection the spinner
                        // reports reaches onItemSelected.
                        onItemSelectedListener = this@AddButtonActivity
                        this.adapter = adapter
                        setSelection(0)
                    }
                }
            }
    }

    override fun onClick(v: View) {
        finish()
    }

    /**
     * Returns the first button with a matching title and number. The pairs are built from
     * receiverButtons, so a match exists while both come from the same setupButtonsSpinner call.
     */
    private fun getButtonByNameAndId(pair: Pair<Int, String>) = receiverButtons.first {
        it.title == pair.second && it.numberAsInt() == pair.first
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (parent) {
            receiverSpinner -> {
                // Maps the label at the chosen position back to its qr, then rebuilds the button
                // spinner for that receiver.
                chosenReceiverQr = receiversNameQrMap[receiversNames[position]]!!
                setupButtonsSpinner(chosenReceiverQr)
            }
            buttonSpinner -> {
                // A fresh data object for each selection keeps values composed for the previous
                // button out of the save.
                data = ButtonComposer.ButtonComposerData()
                receiverButtonsNames[position].also { buttonNameId ->
                    chosenButtonName = buttonNameId.second
                    chosenButton = getButtonByNameAndId(buttonNameId)
                    // The title field starts from the button's displayTitle and may be edited
                    // before saving.
                    buttonDisplayTitle.setText(chosenButton?.displayTitle)
                    // Widget mode is tested before androidauto, which matches the save path, since
                    // isFromWidgetConfiguration is false whenever androidauto is true.
                    when {
                        isFromWidgetConfiguration() -> buttonComposer.composeDuringAddingNewWidgetButton(
                            chosenButton,
                            composeView,
                            data
                        )
                        androidauto -> buttonComposer.composeDuringAddingNewAndroidAutoButton(
                            chosenButton,
                            composeView,
                            data
                        )
                        else -> buttonComposer.composeDuringAddingNewButton(chosenButton, composeView, data)
                    }
                }
            }
        }
    }

    private fun setupButtonsSpinner(receiverQr: String) {
        // Buttons are read synchronously on the main thread, because this runs from
        // onItemSelected.
        receiverButtons = receiverDao.getButtonsByQr(receiverQr)
        // A receiver with no button to offer selects none, so the previous receiver's button
        // must not stay chosen.
        chosenButton = null
        receiverButtonsNames = mutableListOf()
        receiverButtons.forEach { button ->
            Pair(button.numberAsInt(), button.title)
                .also {
                    // In widget configuration, signalization buttons are left out. Every other
                    // mode lists all buttons.
                    if (isFromWidgetConfiguration()) {
                        if (!button.isSignalizationButton()) receiverButtonsNames.add(it)
                    } else {
                        receiverButtonsNames.add(it)
                    }
                }
        }
        // The spinner shows titles only, and its position i corresponds to
        // receiverButtonsNames[i].
        receiverButtonsNames.map { it.second }.let { buttonsNames ->
            SpinnerUtil.createAdapterForButtons(this@AddButtonActivity, buttonsNames).let { adapter ->
                buttonSpinner.run {
                    onItemSelectedListener = this@AddButtonActivity
                    this.adapter = adapter
                    setSelection(0)
                }
            }
        }
    }

    /**
     * Only logs, leaving the current receiver and button selection unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        Logger.l("onNothingSelected")
    }
}
