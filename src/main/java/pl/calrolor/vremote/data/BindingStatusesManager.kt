/*
 * Keeps an in-memory snapshot of control bindings and per-receiver input statuses so a button's
 * binding configuration can be answered without touching the database. The snapshot is loaded only
 * when the Completable from initData is subscribed; until that action has run, lookups see no
 * bindings and cfgForButton returns null. receiverDao must be assigned before that action runs, or
 * it throws UninitializedPropertyAccessException.
 */
package pl.calrolor.vremote.data

import android.util.Log

import io.reactivex.rxjava3.core.Completable

import pl.calrolor.vremote.connection.model.PushStatusChangedModel
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus
import pl.calrolor.vremote.data.sql.models.ControlBinding
import pl.calrolor.vremote.data.sql.models.ReceiverButton

open class BindingStatusesManager {

    /**
     * Keyed by receiver serial number; rebuilt from scratch on each load, so statuses no longer
     * stored are dropped.
     */
    private var buttonInputStatusMap: MutableMap<Int, ButtonInputStatus> = mutableMapOf()
    /**
     * Null means not loaded yet, which cfgForButton and isAnyBindings treat as having no bindings.
     */
    private var controlBindings: List<ControlBinding>? = null
    protected lateinit var receiverDao: ReceiverDao

    fun initData(): Completable {
        Log.i("MCN", "BindingStatusesManager.initData()")
        return Completable.fromAction {
            controlBindings = receiverDao.getBindings()
            val statuses = receiverDao.getInputStatuses()
            // If two statuses share a serial number, the one later in the list wins.
            buttonInputStatusMap = HashMap(statuses.size)
            statuses.forEach {
                buttonInputStatusMap[it.receiverSerialNumber] = it
            }
        }
    }

    fun cfgForButton(button: ReceiverButton): ButtonCfg? {
        controlBindings?.forEach {
            // Positional destructuring takes the 2nd, 4th and 5th components of ControlBinding, so
            // reordering its constructor properties changes what is read here.
            val (_, buttonNumber, _, receiverQr, isInputStatusBound) = it
            // The first binding matching both receiver QR and button number wins; later duplicates
            // are ignored.
            if (receiverQr == button.receiverQr
                && buttonNumber == button.numberAsInt()
            ) {
                // The status is looked up by the button's receiver serial, not by QR, so it is
                // shared by every button of that receiver.
                val status = PushStatusChangedModel.InputStatus.forStatus(buttonInputStatusMap[button.receiverSerial])
                return ButtonCfg(isInputStatusBound, status)
            }
        }

        return null
    }

    /**
     * False both when nothing is loaded and when the loaded list is empty.
     */
    fun isAnyBindings() = (controlBindings?.isEmpty() == false)

    class ButtonCfg(val isInputStatusBounded: Boolean, val inputStatus: PushStatusChangedModel.InputStatus) {
        override fun toString(): String {
            return "ButtonCfg{" +
                    "inputStatusBounded=" + isInputStatusBounded +
                    ", inputStatus=" + inputStatus +
                    '}'
        }
    }

}
