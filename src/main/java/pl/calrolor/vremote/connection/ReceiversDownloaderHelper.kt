/*
 * Brings the locally stored receivers into line with the server's list for this device's id.
 * handleDownloading fetches the receiver list and deletes local receivers the server no longer
 * returns. For each returned receiver it then fetches settings, live status and control bindings,
 * adds or updates the receiver, and replaces its stored binding and input status. For receivers
 * already stored, checkButtonsIntegrity matches buttons by number: it removes vanished ones,
 * creates new ones, and rewrites the remaining buttons along with their dashboard copies. The
 * lateinit collaborators must be assigned before the first call, because the lazy properties read
 * them.
 */
package pl.calrolor.vremote.connection

import android.content.Context
import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.connection.model.ReceiverButtonApiModel
import pl.calrolor.vremote.connection.model.ReceiverNameList
import pl.calrolor.vremote.connection.model.ReceiverSettings
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.sql.AppDatabase
import pl.calrolor.vremote.data.sql.dao.ButtonChannelDAO
import pl.calrolor.vremote.data.sql.dao.ButtonInputStatusDAO
import pl.calrolor.vremote.data.sql.dao.ControlBindingDAO
import pl.calrolor.vremote.data.sql.dao.RealReceiverDAO
import pl.calrolor.vremote.data.sql.dao.ReceiverButtonDAO
import pl.calrolor.vremote.data.sql.models.ButtonChannel
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus
import pl.calrolor.vremote.data.sql.models.ControlBinding
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.util.DeviceUtil

open class ReceiversDownloaderHelper(
    val context: Context
) {
    /**
     * Resolved on first use from dtmApplication, so dtmApplication must be assigned before any DAO
     * below is touched.
     */
    private val database: AppDatabase by lazy {
        dtmApplication.appDatabase
    }

    private val receiverDAO: RealReceiverDAO by lazy {
        database.receiverDAO()
    }

    private val buttonDAO: ReceiverButtonDAO by lazy {
        database.buttonDAO()
    }

    private val buttonChannelDAO: ButtonChannelDAO by lazy {
        database.buttonChannelDAO()
    }

    private val buttonInputStatusDAO: ButtonInputStatusDAO by lazy {
        database.buttonInputStatusDAO()
    }

    private val controlBindingDAO: ControlBindingDAO by lazy {
        database.controlBindingDAO()
    }

    /**
     * Read once from deviceUtil and cached, so deviceUtil must be assigned before the first sync.
     */
    private val userId: String by lazy {
        deviceUtil.deviceId
    }

    lateinit var deviceUtil: DeviceUtil

    lateinit var receiverDao: ReceiverDao

    lateinit var userDashboardDao: UserDashboardDao

    lateinit var dtmApplication: DtmApplication

    lateinit var bindingStatusesManager: BindingStatusesManager

    /**
     * blockingSubscribe waits for initData to finish, so this method runs on the caller's thread
     * and should not be called where blocking is forbidden.
     */
    fun handleDownloading(api: DtmApi) {
        val downloadedList = api.receiversSync(userId)
        val diff: ReceiversDataDiff = createReceiversDiffInfo(downloadedList)
        // Stale receivers are removed before the loop; the toAdd and toUpdate lists of the diff
        // are not read here.
        receiverDAO.deleteAllByQr(diff.toDelete)
        for (data in downloadedList) {
            val downloadedSettings: ReceiverSettings = api.receiverSettingsSync(data.qr, userId)
            // The qr is copied onto the settings because later steps (add, deleteByReceiverQr,
            // button deletion) key on downloadedSettings.qr.
            downloadedSettings.qr = data.qr

            val isLive = api.receiverStatusSync(data.qr).status
            downloadedSettings.setIsLive(isLive)

            // A new receiver is stored straight from its settings without a button check; only an
            // existing one is updated and then has its buttons reconciled.
            if (!receiverDao.exist(data.qr)) {
                receiverDao.add(downloadedSettings)
            } else {
                var receiver = receiverDao.getByQr(data.qr)
                receiverDao.updateFromSettings(database, receiver, downloadedSettings)
                checkButtonsIntegrity(receiver, downloadedSettings)
            }
            // Bindings for this qr are deleted before the fresh one is inserted, so rows from
            // earlier syncs do not pile up.
            controlBindingDAO.deleteByReceiverQr(downloadedSettings.qr)

            val controlBindings = api.controlBindings(data.qr, userId)
            val binding = ControlBinding.createFromApi(controlBindings, data)
            // The input status is keyed by the serial number from the downloaded settings, not by
            // qr.
            val buttonInputStatus = ButtonInputStatus(downloadedSettings.serialNumber, controlBindings.inputStatus)

            controlBindingDAO.insert(binding)
            buttonInputStatusDAO.insert(buttonInputStatus)

            // Runs once per receiver inside the loop, so statuses are rebuilt after every receiver
            // is stored.
            bindingStatusesManager.initData().blockingSubscribe()
        }
    }

    /**
     * Plain set differences on qr. Example: local {A, B}, downloaded {B, C} gives toAdd [C],
     * toDelete [A], toUpdate [B]; duplicate qrs collapse in toSet.
     */
    private fun createReceiversDiffInfo(downloadedList: ReceiverNameList): ReceiversDataDiff {
        val currentReceivers: Set<String> = receiverDAO.getAllQrs().toSet()
        val downloadedReceivers: Set<String> = downloadedList.map { it.qr }.toSet()
        val toAdd = downloadedReceivers - currentReceivers
        val toDelete: Set<String> = currentReceivers - downloadedReceivers
        val toUpdate: Set<String> = downloadedReceivers.intersect(currentReceivers)

        return ReceiversDataDiff(
            toAdd.toList(),
            toDelete.toList(),
            toUpdate.toList()
        )
    }

    private fun checkButtonsIntegrity(receiver: RealReceiver, receiverSettings: ReceiverSettings) {
        val currentButtonsNumbers = receiver.buttons.map { it.numberAsInt() }
        val downloadedButtonsNumbers = receiverSettings.buttons.map { it.number }
        // List minus drops every occurrence found in the other list. Example: current [1, 2, 3],
        // downloaded [2, 3, 4] gives toDelete [1], toCreate [4] and toUpdate {2, 3}.
        val toDelete: List<Int> = (currentButtonsNumbers - downloadedButtonsNumbers)
        buttonDAO.delete(toDelete.toList(), receiverSettings.qr)

        val toCreate: List<Int> = (downloadedButtonsNumbers - currentButtonsNumbers)
        for (buttonNumber in toCreate) {
            // first cannot fail here because buttonNumber was taken from this same list.
            val downloadedButton: ReceiverButtonApiModel =
                receiverSettings.buttons.first { it.number == buttonNumber }
            val createdButton = ReceiverButton.create(
                downloadedButton,
                receiverSettings.qr,
                receiver.serialNumber,
                receiver.id
            )
            buttonDAO.insertNewWithChannels(database, createdButton)
        }

        // Loaded after the new buttons are inserted and only once, then filtered per button number
        // below.
        val dashboardsButtons: List<ReceiverButton> =
            buttonDAO.getAllFromDashboardsByQr(receiverSettings.qr)

        val toUpdate = downloadedButtonsNumbers.intersect(currentButtonsNumbers.asIterable())

        for (buttonNumber in toUpdate) {
            run {
                val downloadedButton: ReceiverButtonApiModel =
                    receiverSettings.buttons.first { it.number == buttonNumber }

                // The receiver's stored button is looked up by its number and merged with the
                // downloaded data.
                val updatedReceiverButton: ReceiverButton =
                    receiver.getButtonById(buttonNumber)
                        .updateByRemoteButton(downloadedButton)

                // Old channels are deleted and the merged ones reinserted with this button's id,
                // so every channel row points to its owner even if the copies carried another id.
                buttonChannelDAO.deleteByButtonInternalId(updatedReceiverButton.id)
                val channels: List<ButtonChannel> =
                    updatedReceiverButton.channels.map { it.copy(buttonInternalId = updatedReceiverButton.id) }
                buttonChannelDAO.insert(channels)
                buttonDAO.update(updatedReceiverButton)

                // Every dashboard button with this number is updated. Like the receiver's own
                // button, each takes the downloaded title.
                dashboardsButtons.filter { button ->
                    button.numberAsInt() == buttonNumber
                }.forEach { updatedDashboardButton ->
                    val updatedDashboardButtonWithUpdatedTitle: ReceiverButton =
                        updatedDashboardButton
                            .updateByRemoteButton(downloadedButton)
                            .updateTitle(downloadedButton)
                    // Same channel replacement as for the receiver's own button, applied to each
                    // dashboard copy with the matching number.
                    buttonChannelDAO.deleteByButtonInternalId(updatedDashboardButtonWithUpdatedTitle.id)
                    val updatedChannels: List<ButtonChannel> =
                        updatedDashboardButtonWithUpdatedTitle.channels.map {
                            it.copy(
                                buttonInternalId = updatedDashboardButtonWithUpdatedTitle.id
                            )
                        }
                    buttonChannelDAO.insert(updatedChannels)
                    buttonDAO.update(updatedDashboardButtonWithUpdatedTitle)
                }
            }
        }
    }

    data class ReceiversDataDiff(
        val toAdd: List<String>,
        val toDelete: List<String>,
        val toUpdate: List<String>
    )
}
