/*
 * Brings the local receiver database in line with the server for this device. handleDownloading
 * fetches the receiver list with the device id as user id, then deletes local receivers missing
 * from that list. For each remaining receiver it fetches settings and live status, then either
 * adds the receiver or updates it and reconciles its buttons. Finally it replaces the receiver's
 * control bindings and input status. All API calls run synchronously, one receiver after another.
 */
package pl.calrolor.remote.connection

import android.content.Context
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.connection.model.ReceiverNameList
import pl.calrolor.remote.connection.model.ReceiverSettings
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.dao.ReceiverDao
import pl.calrolor.remote.data.dao.UserDashboardDao
import pl.calrolor.remote.data.sql.models.ButtonInputStatus
import pl.calrolor.remote.data.sql.models.ControlBinding
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.util.DeviceUtil

open class ReceiversDownloaderHelper(val context: Context) {

    /**
     * These lateinit fields must be assigned before handleDownloading runs, or the first access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var deviceUtil: DeviceUtil
    lateinit var bindingStatusesManager: BindingStatusesManager
    lateinit var dtmApplication: DtmApplication
    lateinit var receiverDao: ReceiverDao
    lateinit var userDashboardDao: UserDashboardDao

    /**
     * This is resolved on first use of any DAO below, so dtmApplication must already be set by
     * then.
     */
    private val database by lazy {
        dtmApplication.appDatabase
    }


    private val receiverDAO by lazy {
        database.receiverDAO()
    }

    private val buttonDAO by lazy {
        database.buttonDAO()
    }

    private val buttonChannelDAO by lazy {
        database.buttonChannelDAO()
    }

    private val buttonInputStatusDAO by lazy {
        database.buttonInputStatusDAO()
    }

    private val controlBindingDAO by lazy {
        database.controlBindingDAO()
    }

    /**
     * The device id serves as the user id in every API call and is cached after its first read.
     */
    private val userId by lazy {
        deviceUtil.deviceId
    }

    fun handleDownloading(api: DtmApi) {
        val receiverNameList = api.receiversSync(userId)
        val receiversDiffInfo =  createReceiversDiffInfo(receiverNameList)

        // Receivers that are stored locally but absent from the download are removed before the
        // loop, so the loop only sees receivers the server still lists.
        receiverDAO.deleteAllByQr(receiversDiffInfo.toDelete)

        receiverNameList.forEach { receiverName ->
            val receiverSettings = api.receiverSettingsSync(receiverName.qr, userId)
            receiverSettings.qr = receiverName.qr
            val status = api.receiverStatusSync(receiverName.qr)
            receiverSettings.setIsLive(status.status)

            // A new receiver is stored with its settings as given, and button reconciliation runs
            // only for receivers that already exist.
            val isNewReceiver = !receiverDao.exist(receiverName.qr)

            if (isNewReceiver) {
                receiverDao.add(receiverSettings)
            } else {
                val receiver = receiverDao.getByQr(receiverName.qr)

                receiverDao.updateFromSettings(database, receiver, receiverSettings)

                checkButtonsIntegrity(receiver, receiverSettings)
            }

            // Bindings are cleared and then re-inserted from the API, so the table holds exactly
            // the server's bindings for this receiver.
            controlBindingDAO.deleteByReceiverQr(receiverSettings.qr)
            val controlBindingsResponse = api.controlBindings(receiverName.qr, userId)
            val bindsList = ControlBinding.createFromApi(controlBindingsResponse, receiverName)
            val buttonInputStatus = ButtonInputStatus(receiverSettings.serialNumber, controlBindingsResponse.inputStatus)
            controlBindingDAO.insert(bindsList)
            buttonInputStatusDAO.insert(buttonInputStatus)
            // This blocks until binding statuses are reloaded, once for each receiver.
            bindingStatusesManager.initData().blockingSubscribe()
        }
    }

    /**
     * Example: stored QRs {A, B} and downloaded QRs {B, C} give toDelete [A], toAdd [C] and
     * toUpdate [B].
     */
    private fun createReceiversDiffInfo(downloadedList: ReceiverNameList): ReceiversDataDiff {
        val inDatabase = receiverDAO.getAllQrs().toSet()
        val downloaded = downloadedList.map { it.qr }.toSet()


        val toDelete = inDatabase - downloaded
        val toAdd = downloaded - inDatabase
        val toUpdate = downloaded.intersect(inDatabase)
        return ReceiversDataDiff(toAdd.toList(), toDelete.toList(), toUpdate.toList())
    }

    /**
     * Matches local and remote buttons by number and deletes, inserts or updates each one so the
     * local buttons mirror the remote settings.
     */
    private fun checkButtonsIntegrity(receiver: RealReceiver, receiverSettings: ReceiverSettings) {
        val allLocalButtonsNumbers = receiver.buttons.map {
            it.numberAsInt()
        }

        val allRemoteButtonsNumbers = receiverSettings.buttons.map {
            it.number
        }

        // Example: local [1, 2, 3] and remote [2, 3, 4] give delete [1], add [4] and update [2,
        // 3].
        val buttonsToDelete = (allLocalButtonsNumbers - allRemoteButtonsNumbers).toList()

        buttonDAO.delete(buttonsToDelete, receiverSettings.qr)

        val buttonsToAdd = (allRemoteButtonsNumbers - allLocalButtonsNumbers).toList()

        for (buttonNumber in buttonsToAdd) {
            // The number comes from the remote list, so a matching remote model is found here.
            val remoteButtonApiModel = receiverSettings.buttons.firstOrNull { it.number == buttonNumber }!!
            val button = ReceiverButton.create(remoteButtonApiModel, receiverSettings.qr, receiver.serialNumber, receiver.id)

            buttonDAO.insertNewWithChannels(database, button)
        }

        val buttonsToUpdate = allRemoteButtonsNumbers.intersect(allLocalButtonsNumbers).toList()
        val onDashboardButtons = buttonDAO.getAllFromDashboardsByQr(receiverSettings.qr)

        for (buttonNumber in buttonsToUpdate) {
            val remoteButtonApiModel = receiverSettings.buttons.firstOrNull { it.number == buttonNumber }!!
            val localButton = receiver.getButtonById(buttonNumber)
            val updatedButton = localButton.updateByRemoteButton(remoteButtonApiModel)
            // The old channels are deleted first, and the new ones are re-keyed to this button's
            // id before insertion, so stale channel rows do not remain.
            buttonChannelDAO.deleteByButtonInternalId(updatedButton.id)
            updatedButton.channels.map {
                it.copy(buttonInternalId = updatedButton.id)
            }.let {
                buttonChannelDAO.insert(it)
            }
            buttonDAO.update(updatedButton)

            // Dashboard copies share the button number, so each copy found for that number is
            // refreshed in the same way.
            onDashboardButtons.filter {
                it.numberAsInt() == buttonNumber
            }.forEach { buttonOnDashboard ->
                // Every dashboard copy is updated. Unlike the main button, each also takes the
                // remote title.
                val updatedButtonOnDashboard = buttonOnDashboard.updateByRemoteButton(remoteButtonApiModel).updateTitle(remoteButtonApiModel)
                buttonChannelDAO.deleteByButtonInternalId(updatedButtonOnDashboard.id)
                updatedButtonOnDashboard.channels.map {
                    it.copy(buttonInternalId = updatedButtonOnDashboard.id)
                }.let {
                    buttonChannelDAO.insert(it)
                }

                buttonDAO.update(updatedButtonOnDashboard)
            }
        }
    }

    /**
     * Holds receiver QR codes, split by what the sync must do with each one.
     */
    data class ReceiversDataDiff(val toAdd: List<String>, val toDelete: List<String>, val toUpdate: List<String>)
}
