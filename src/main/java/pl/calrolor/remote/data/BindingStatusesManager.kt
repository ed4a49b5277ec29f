/*
 * Caches control bindings and per-receiver input statuses loaded from ReceiverDao, and answers
 * per-button lookups from that cache. initData must be subscribed and complete first; until then
 * controlBindings is null, so cfgForButton returns null and isAnyBindings returns false. Bindings
 * are matched by receiver QR and button number, while statuses are keyed by receiver serial
 * number.
 */
package pl.calrolor.remote.data

import android.util.Log

import io.reactivex.rxjava3.core.Completable

import javax.inject.Inject

import pl.calrolor.remote.connection.model.PushStatusChangedModel.InputStatus
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.sql.models.ButtonInputStatus
import pl.calrolor.remote.data.sql.models.ControlBinding
import pl.calrolor.remote.data.sql.models.ReceiverButton

open class BindingStatusesManager {


    @Inject
    protected lateinit var receiverDao: ReceiverDao

    /**
     * Keyed by receiverSerialNumber, so if two statuses share a serial, the later one in the list
     * wins; each initData run replaces the whole map instead of merging into it.
     */
    private var buttonInputStatusMap: MutableMap<Int, ButtonInputStatus> = LinkedHashMap()

    private var controlBindings: List<ControlBinding>? = null


    /**
     * Nothing is read until the Completable is subscribed. Bindings are assigned before statuses
     * are read, so if getInputStatuses throws, the new bindings stay in place and the Completable
     * errors.
     */
    fun initData(): Completable {
        Log.i("MCN", "BindingStatusesManager.initData()")
        return Completable.fromAction {
            controlBindings = receiverDao.getBindings()

            val inputStatuses: List<ButtonInputStatus> = receiverDao.getInputStatuses()
            buttonInputStatusMap = HashMap(inputStatuses.size)
            for (status: ButtonInputStatus in inputStatuses) {
                buttonInputStatusMap[status.receiverSerialNumber] = status
            }

        }
    }

    fun cfgForButton(button: ReceiverButton): ButtonCfg? {

        controlBindings?.forEach { cb ->
            val (_, buttonNumber, _, receiverQr, isInputStatusBound) = cb
            // The first matching binding wins; with two bindings for the same QR and button 3,
            // only the earlier one in the list is used.
            if (receiverQr == button.receiverQr && buttonNumber == button.numberAsInt()) {
                return ButtonCfg(
                    isInputStatusBound,
                    InputStatus.forStatus(buttonInputStatusMap[button.receiverSerial])
                )
            }
        }

        return null
    }

    fun isAnyBindings(): Boolean {
        return controlBindings?.isNotEmpty() ?: false
    }

    class ButtonCfg(
        isInputStatusBounded: Boolean,
        inputStatus: InputStatus
    ) {

        val isInputStatusBounded: Boolean
        val inputStatus: InputStatus

        init {
            this.isInputStatusBounded = isInputStatusBounded
            this.inputStatus = inputStatus
        }

        override fun toString(): String {
            return "ButtonCfg{" +
                    "inputStatusBounded=" + isInputStatusBounded +
                    ", inputStatus=" + inputStatus +
                    '}'
        }

    }


}
