/*
 * Wraps the app database's receiver, binding, status and button DAOs, reached through
 * dtmApplication.appDatabase, and keeps an in-memory map of which receivers, by QR, are live. add
 * and updateFromSettings write to the database and also refresh that map. isLive reads only the
 * map, while isLiveFromDb reads the stored row. Methods that return plain values run their query
 * during the call, while the Single-returning ones hand back a stream for the caller to subscribe
 * to.
 */
package pl.calrolor.remote.data.dao

import android.content.Context

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.connection.model.ReceiverSettings
import pl.calrolor.remote.data.sql.AppDatabase
import pl.calrolor.remote.data.sql.models.ButtonInputStatus
import pl.calrolor.remote.data.sql.models.ControlBinding
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton

open class ReceiverDao {


    @Inject
    lateinit var dtmApplication: DtmApplication

    @Inject
    lateinit var context: Context

    /**
     * Starts empty for each instance and is filled only by add and updateFromSettings, so isLive
     * returns false for a QR until one of them has run for it.
     */
    private val liveReceiversMap: MutableMap<String, Boolean> = HashMap()


    fun add(receiverSettings: ReceiverSettings) {
        val appDatabase = dtmApplication.appDatabase

        // Built with id 0L and an empty button list; the buttons go to insert separately.
        val receiver = RealReceiver(
            0L,
            receiverSettings.receiverName,
            receiverSettings.serialNumber,
            receiverSettings.getQr(),
            receiverSettings.isLive,
            ArrayList(),
        )

        // Each button is tagged with the receiver's QR and serial number so it links back to the
        // receiver.
        val buttons = ReceiverButton.createAll(
            receiverSettings.buttons,
            receiverSettings.getQr(),
            receiverSettings.getSerialNumber()
        )

        appDatabase.receiverDAO().insert(
            appDatabase,
            receiver,
            buttons
        )

        // Updated only after insert returns, so a failing insert leaves the map untouched.
        liveReceiversMap[receiverSettings.getQr()] = receiverSettings.isLive
    }

    fun allForMainScreenObs(): Single<List<RealReceiver>> {
        return dtmApplication.appDatabase.receiverDAO().getAllForMainScreenObs()
    }

    fun receiverName(qr: String): Single<String> {
        return dtmApplication.appDatabase.receiverDAO().getNameBeQr(qr)
    }

    fun isLive(qr: String): Boolean {
        // The containsKey check short-circuits before the !!, so an unknown QR gives false instead
        // of throwing.
        return liveReceiversMap.containsKey(qr) && liveReceiversMap[qr]!!
    }

    fun getButtonsByQr(qr: String): List<ReceiverButton> {
        return dtmApplication.appDatabase.receiverDAO().getByQr(qr).buttons
    }

    fun getByQr(qr: String): RealReceiver {
        return dtmApplication.appDatabase.receiverDAO().getByQr(qr)
    }

    fun getBySerialNumber(serial: Int): RealReceiver {
        return dtmApplication.appDatabase.receiverDAO().getBySerial(serial)
    }

    fun exist(qr: String): Boolean {
        return dtmApplication.appDatabase.receiverDAO().exists(qr)
    }

    /**
     * Unlike isLive, this reads the stored row, so it reflects values persisted before the map was
     * filled.
     */
    fun isLiveFromDb(qr: String): Boolean {
        return dtmApplication.appDatabase.receiverDAO().getByQr(qr).isLive
    }

    /**
     * Writes through the database that is passed in, not dtmApplication.appDatabase, then records
     * the live flag from the settings.
     */
    fun updateFromSettings(
        database: AppDatabase,
        receiver: RealReceiver,
        receiverSettings: ReceiverSettings
    ) {
        val updatedReceiver = receiver.updateFromSettings(receiverSettings)
        database.receiverDAO().update(updatedReceiver)

        liveReceiversMap[receiverSettings.getQr()] = receiverSettings.isLive
    }

    fun getBindings(): List<ControlBinding> {
        return dtmApplication.appDatabase.controlBindingDAO().getAll()
    }

    fun getInputStatuses(): List<ButtonInputStatus> {
        return dtmApplication.appDatabase.buttonInputStatusDAO().getAll()
    }

    /**
     * Loads the stored buttons with the same QR and number, merges them with ReceiverButton.update
     * and writes back the result.
     */
    fun updateDbButton(buttonShort: ReceiverButton) {
        val previousButtons: List<ReceiverButton> =
            dtmApplication.appDatabase.buttonDAO().getAll(buttonShort.receiverQr, buttonShort.numberAsInt())
        val updated = ReceiverButton.update(buttonShort, previousButtons)
        dtmApplication.appDatabase.buttonDAO().update(updated)
    }




}
