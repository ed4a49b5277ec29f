/*
 * Lets the user pick a receiver and one of its buttons, then saves a copy of that button to a
 * named dashboard, to the Android Auto dashboard, or to a home-screen widget. Which of these modes
 * applies is read from the launching intent's extras. Once afterViews runs, binding statuses are
 * initialised off the main thread, then the toolbar is set up and the receiver spinner is filled.
 * Choosing a receiver refills the button spinner, and choosing a button sets chosenButton and a
 * fresh composer data object. onSaveClick reads that state to validate and persist.
 */
package pl.calrolor.remote.android.activity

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
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import pl.calrolor.remote.R
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.android.composer.ButtonComposer
import pl.calrolor.remote.android.widget.DtmWidgetButton
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.dao.UserDashboardDao
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.util.InfoUtil
import pl.calrolor.remote.util.Logger
import pl.calrolor.remote.util.SpinnerUtil

/**
 * Acts as the listener for the toolbar's back arrow (onClick) and for both spinners
 * (onItemSelected), telling the spinners apart by which view fired.
 */
open class AddButtonActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Buttons of the currently chosen receiver, replaced each time a receiver is selected;
     * getButtonByNameAndId searches this list.
     */
    private lateinit var receiverButtons: List<ReceiverButton>

    /**
     * This class never assigns dtmApplication or the protected fields below; they must be set
     * before afterViews runs, or reading them throws UninitializedPropertyAccessException.
     */
    lateinit var dtmApplication: DtmApplication

    protected lateinit var toolbar: Toolbar
    protected lateinit var receiverDao: ReceiverDao
    protected lateinit var userDashboardDao: UserDashboardDao
    protected lateinit var buttonSpinner: Spinner
    protected lateinit var receiverSpinner: Spinner
    protected lateinit var buttonDisplayTitle: EditText
    protected lateinit var composeView: View
    protected lateinit var buttonComposer: ButtonComposer
    protected lateinit var bindingStatusesManager: BindingStatusesManager

    /**
     * Null when the extra is missing or is not a String; a non-null value selects dashboard mode
     * unless the Android Auto flag is set.
     */
    private val viewName by lazy { intent?.extras?.get("viewName") as? String }
    private val androidauto by lazy { intent?.extras?.get("androidauto") as? Boolean ?: false }
    /**
     * AppWidgetManager.INVALID_APPWIDGET_ID means no widget is being configured.
     */
    private val appWidgetId by lazy { intent?.extras?.get("appWidgetId") as? Int ?: AppWidgetManager.INVALID_APPWIDGET_ID }

    /**
     * Number and title of each button shown in the button spinner, in spinner order, so a spinner
     * position indexes it directly; in widget mode it can be shorter than receiverButtons.
     */
    private lateinit var receiverButtonsNames: MutableList<Pair<Int, String>>

    /**
     * Empty and null until a button is selected, so validateInput fails before any selection.
     */
    private var chosenButtonName = ""
    private var chosenReceiverQr = ""
    private var chosenButton: ReceiverButton? = null

    /**
     * Keys are display names of the form "name (model)", and values are receiver QR strings.
     */
    private lateinit var receiversNameQrMap: HashMap<String, String>
    private lateinit var receiversNames: List<String>

    /**
     * Replaced on every button selection and filled by the composer; each save path reads it.
     */
    private lateinit var data: ButtonComposer.ButtonComposerData

    /**
     * Holds only the setup subscriptions; onStop clears it.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * If initData fails, the error is only printed, so the toolbar and receiver spinner are never
     * set up.
     */
    fun afterViews() {
        bindingStatusesManager
            .initData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { it.printStackTrace() }, onComplete = {
                setupToolbar()
                setupReceiversSpinner()
            })
            .addTo(compositeDisposable)
    }

    /**
     * Widget mode skips validation and the duplicate check; if no button is chosen there,
     * finishWidgetConfiguration does nothing and the activity stays open.
     */
    fun onSaveClick() {
        if (isFromWidgetConfiguration()) {
            finishWidgetConfiguration()
        } else {
            val validationResult = validateInput()
            if (!validationResult) {
                val info = "${getString(R.string.correct_the_data_add)} ${getString(R.string.display_title)}"
                InfoUtil.showToast(this, info)
            } else {
                // In Android Auto mode with no view name, isButtonAlreadyIn returns false, so no
                // duplicate check applies.
                if (!isButtonAlreadyIn()) {
                    saveButtonForDashboard()
                    finish()
                } else {
                    InfoUtil.showToast(this, R.string.button_already_in)
                }
            }
        }
    }

    override fun finish() {
        clearAdapterIfNeeded(buttonSpinner)
        clearAdapterIfNeeded(receiverSpinner)
        super.finish()
    }

    /**
     * Only ArrayAdapter contents are cleared; a null spinner or another adapter type is left
     * alone.
     */
    private fun clearAdapterIfNeeded(spinner: Spinner?) {
        val adapter = spinner?.adapter
        if (adapter is ArrayAdapter<*>) {
            adapter.clear()
        }
    }

    /**
     * Stores a widget-bound copy of the chosen button under appWidgetId, redraws the widget, then
     * returns RESULT_OK with the widget id as the configuration result.
     */
    private fun finishWidgetConfiguration() {
        chosenButton?.let {
            val newButton = it.createNewForWidget(
                data,
                buttonDisplayTitle.text.toString(),
                chosenReceiverQr,
                appWidgetId
            )
            dtmApplication.appDatabase.buttonDAO().insert(newButton)
            DtmWidgetButton.updateWidgetView(this, newButton)

            val resultValue = Intent()
            resultValue.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId
            )
            // The data URI carries the current time in milliseconds truncated to Int, so results
            // built at different moments carry different data.
            resultValue.data = Uri.parse("tel:/${System.currentTimeMillis().toInt()}")
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }

    private fun saveButtonForDashboard() {
        // Dashboard mode needs a view name. Android Auto mode ignores the view name and uses the
        // Android Auto dashboard. The saves are kept out of compositeDisposable, so onStop, which
        // follows finish() at once, does not cancel one still running.
        if (viewName != null && chosenButton != null && !androidauto) {
            // The dashboard found by name supplies the id passed to update; if the lookup emits no
            // dashboard, onSuccess does not run and nothing is written.
            userDashboardDao
                .getByNameOrOldMaybe(viewName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = {
                    Log.i("MCN", "Id: ${it.id}")

                    val button = chosenButton!!.update(
                        data,
                        buttonDisplayTitle.text.toString(),
                        it.id
                    )

                    val db = dtmApplication.appDatabase
                    db.buttonDAO().insertNewWithChannels(db, button)
                })
        } else if (androidauto && chosenButton != null) {
            // Here update is replaced by updateAndroidAuto with the flag true, tying the copy to
            // the Android Auto dashboard's id.
            userDashboardDao
                .getAndroidAutoDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = {
                    Log.i("MCN", "Id: ${it.id}")

                    val button = chosenButton!!.updateAndroidAuto(
                        data,
                        buttonDisplayTitle.text.toString(),
                        true,
                        it.id
                    )

                    val db = dtmApplication.appDatabase
                    db.buttonDAO().insertNewWithChannels(db, button)
                })
        }
    }

    /**
     * All four must hold; a display title of only spaces also fails.
     */
    private fun validateInput(): Boolean {
        return chosenButton != null && chosenButtonName.isNotBlank()
                && chosenReceiverQr.isNotBlank() && buttonDisplayTitle.text.toString().isNotBlank()
    }

    /**
     * Without a view name or a chosen button this reports false, which lets the save go ahead.
     */
    private fun isButtonAlreadyIn(): Boolean {
        if (viewName != null && chosenButton != null) {
            return userDashboardDao.isButtonAlreadyIn(viewName!!, chosenButton!!)
        }
        return false
    }

    /**
     * The navigation click is routed to onClick, which only finishes the activity.
     */
    private fun setupToolbar() {
        toolbar.title = getString(if (isFromWidgetConfiguration()) R.string.configure_widget else R.string.new_button)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    }

    /**
     * clear() rather than dispose() keeps the container usable if the activity is started again.
     */
    override fun onStop() {
        compositeDisposable.clear()
        super.onStop()
    }

    /**
     * Builds the receiver spinner from receivers for the main screen; the later setSelection(0)
     * fires onItemSelected, which loads the first receiver's buttons.
     */
    private fun setupReceiversSpinner() {
        receiverDao
            .allForMainScreenObs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {

                receiversNameQrMap = HashMap(it.size)

                it.map { (_, name, model, qr) ->
                    val modelName = String.format("(%s)", model)
                    // For example, name "Gate" and model "M2" give the key "Gate (M2)".
                    val displayName = String.format("%s %s", name, modelName)
                    // Throws if a receiver's QR is null; two receivers with the same name and
                    // model share one key, so only the later one's QR is kept.
                    receiversNameQrMap[displayName] = qr!!
                }

                receiversNames = receiversNameQrMap.keys.toList()

                val adapter = SpinnerUtil.createAdapterForReceivers(
                    this,
                    ArrayList(receiversNameQrMap.keys)
                )
                receiverSpinner.onItemSelectedListener = this
                receiverSpinner.adapter = adapter
                receiverSpinner.setSelection(0)
            })
            .addTo(compositeDisposable)
    }

    override fun onClick(v: View) {
        finish()
    }

    /**
     * Matches on both title and number; throws NoSuchElementException if nothing matches, and
     * returns the first match when several do.
     */
    private fun getButtonByNameAndId(pair: Pair<Int, String>): ReceiverButton {
        return receiverButtons.first {
            it.title == pair.second && it.numberAsInt() == pair.first
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        if (parent == receiverSpinner) {
            // receiversNames and the adapter's list both come from the same map's keys, so spinner
            // positions line up with this list.
            chosenReceiverQr = receiversNameQrMap[receiversNames[position]]!!
            setupButtonsSpinner(chosenReceiverQr)
        } else if (parent == buttonSpinner) {
            // A fresh object keeps values composed for the previously chosen button out of the new
            // one.
            data = ButtonComposer.ButtonComposerData()

            val buttonNameId = receiverButtonsNames[position]
            chosenButtonName = buttonNameId.second
            chosenButton = getButtonByNameAndId(buttonNameId)

            buttonDisplayTitle.setText(chosenButton?.displayTitle)

            // The widget branch is checked first, but isFromWidgetConfiguration is already false
            // whenever androidauto is set.
            if (isFromWidgetConfiguration()) {
                buttonComposer.composeDuringAddingNewWidgetButton(
                    chosenButton,
                    composeView,
                    data
                )
            } else if (androidauto) {
                buttonComposer.composeDuringAddingNewAndroidAutoButton(
                    chosenButton,
                    composeView,
                    data
                )
            } else {
                buttonComposer.composeDuringAddingNewButton(
                    chosenButton,
                    composeView,
                    data
                )
            }
        }
    }

    private fun setupButtonsSpinner(qr: String) {
        // Buttons are read directly on the calling thread, not through an Rx chain.
        receiverButtons = receiverDao.getButtonsByQr(qr)
        receiverButtonsNames = ArrayList()
        // The previous receiver's button must not stay chosen if this receiver offers none.
        chosenButton = null

        receiverButtons
            .forEach {
                val buttonPair = Pair(it.numberAsInt(), it.title)
                if (isFromWidgetConfiguration()) {
                    // Widget mode leaves out signalization buttons: a receiver with three buttons,
                    // one of them signalization, shows two entries, and positions then index
                    // receiverButtonsNames, not receiverButtons.
                    if (!it.isSignalizationButton()) receiverButtonsNames.add(buttonPair)
                } else {
                    receiverButtonsNames.add(buttonPair)
                }
            }

        val adapter = SpinnerUtil.createAdapterForButtons(
            this,
            receiverButtonsNames.map { it.second }
        )
        buttonSpinner.onItemSelectedListener = this
        buttonSpinner.adapter = adapter
        // Selecting the first entry sends it through onItemSelected, which fills chosenButton
        // before any save. With no entries nothing is selected and chosenButton stays null.
        buttonSpinner.setSelection(0)
    }

    /**
     * Earlier choices are kept, so chosenButton and chosenReceiverQr keep their last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
        Logger.l("onNothingSelected")
    }

    /**
     * For example, viewName "Home" with no widget id gives dashboard mode; a null viewName gives
     * widget mode even with INVALID_APPWIDGET_ID.
     */
    private fun isFromWidgetConfiguration(): Boolean {
        // Widget mode is on when no view name came in or a real widget id did, unless the
        // Android Auto flag is set, which always wins.
        return (viewName == null || appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) && !androidauto
    }
}
