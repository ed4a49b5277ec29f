/*
 * Wraps the app database's receiver, binding, input-status and button tables, reached through
 * dtmApplication, which must be set before any call. Alongside the database it keeps an in-memory
 * map from receiver QR to live flag. Only add and updateFromSettings write to that map, so isLive
 * knows only receivers touched through this instance, while isLiveFromDb reads the stored row.
 */
package pl.calrolor.vremote.data.dao

import android.content.Context

import io.reactivex.rxjava3.core.Single

import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.connection.model.ReceiverSettings
import pl.calrolor.vremote.data.sql.AppDatabase
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus
import pl.calrolor.vremote.data.sql.models.ControlBinding
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton

open class ReceiverDao {

    private val liveReceiversMap: MutableMap<String, Boolean> = mutableMapOf()
    lateinit var dtmApplication: DtmApplication
    lateinit var context: Context

    fun add(receiverSettings: ReceiverSettings) {
        val db = dtmApplication.appDatabase
        // The receiver row starts with an empty button list; its buttons are built separately from
        // the settings and passed to the insert alongside it.
        val realReceiver = RealReceiver(
            id = 0,
            name = receiverSettings.receiverName,
            serialNumber = receiverSettings.serialNumber,
            qr = receiverSettings.qr,
            isLive = receiverSettings.isLive,
            buttons = mutableListOf()
        )
        val buttons = ReceiverButton.createAll(
            buttons = receiverSettings.buttons,
            receiverQr = receiverSettings.qr,
            receiverSerial = receiverSettings.serialNumber
        )
        // Receiver and buttons go to a single insert call that also receives the database.
        db.receiverDAO().insert(db, realReceiver, buttons)
        // The live flag is recorded only after the insert call returns, so if it throws, the map
        // is left unchanged.
        liveReceiversMap[receiverSettings.qr] = receiverSettings.isLive
    }

    fun allForMainScreenObs(): Single<List<RealReceiver>> {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().getAllForMainScreenObs()
    }

    fun receiverName(qr: String): Single<String> {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().getNameBeQr(qr)
    }

    /**
     * Returns false for a QR never added or updated here, e.g. after a restart, even if the stored
     * row is live; the !! cannot fail because the map holds non-null Booleans and the key was just
     * checked.
     */
    fun isLive(qr: String): Boolean = liveReceiversMap.containsKey(qr) && liveReceiversMap[qr]!!

    fun getButtonsByQr(qr: String): List<ReceiverButton> {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().getByQr(qr).buttons
    }

    fun getByQr(qr: String): RealReceiver {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().getByQr(qr)
    }

    fun getBySerialNumber(serial: Int): RealReceiver? {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().getBySerial(serial)
    }

    fun exist(qr: String): Boolean {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().exists(qr)
    }

    fun isLiveFromDb(qr: String): Boolean {
        val db = dtmApplication.appDatabase
        return db.receiverDAO().getByQr(qr).isLive
    }

    /**
     * Writes through the database passed in, not dtmApplication's, then refreshes the cached live
     * flag from the settings.
     */
    fun updateFromSettings(
        database: AppDatabase,
        receiver: RealReceiver,
        receiverSettings: ReceiverSettings
    ) {
        val toUpdate = receiver.updateFromSettings(receiverSettings)
        database.receiverDAO().update(toUpdate)
        liveReceiversMap[receiverSettings.qr] = receiverSettings.isLive
    }

    fun getBindings(): List<ControlBinding> = dtmApplication.appDatabase.controlBindingDAO().getAll()

    fun getInputStatuses(): List<ButtonInputStatus> = dtmApplication.appDatabase.buttonInputStatusDAO().getAll()

    /**
     * Loads the stored button by receiver QR and button number, merges the given button into it
     * with ReceiverButton.update, and writes the merged row back.
     */
    fun updateDbButton(buttonShort: ReceiverButton) {
        val buttonFromDb = dtmApplication.appDatabase.buttonDAO()
            .getAll(buttonShort.receiverQr, buttonShort.numberAsInt())
        val updatedButtonDb = ReceiverButton.update(buttonShort, buttonFromDb)
        dtmApplication.appDatabase.buttonDAO().update(updatedButtonDb)
    }
}
