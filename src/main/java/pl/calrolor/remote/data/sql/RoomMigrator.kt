/*
 * Copies receivers, dashboards, input statuses, click events, control bindings and widget buttons
 * from a dynamic Realm into the Room database, then tells placed home-screen widgets to refresh.
 * migrateRealmToRoom runs every step in a fixed order. Receivers go in first and are then read
 * back from Room as receiversList, which later steps use to drop rows whose receiver is absent and
 * to look up Room receiver ids. Private extension functions map each Realm object to a Room model,
 * reading fields by name strings. realmProvider and application must both be assigned before the
 * call.
 */
package pl.calrolor.remote.data.sql

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import io.realm.DynamicRealmObject
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.android.widget.DtmWidgetButton
import pl.calrolor.remote.data.RealmProvider
import pl.calrolor.remote.data.sql.models.ButtonChannel
import pl.calrolor.remote.data.sql.models.ButtonInputStatus
import pl.calrolor.remote.data.sql.models.ClickButtonEvent
import pl.calrolor.remote.data.sql.models.ControlBinding
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.data.sql.models.UserDashboard
import pl.calrolor.remote.util.Logger

/**
 * This class contains method for migration from Realm to RoomDatabase.
 */
open class RoomMigrator(val context: Context) {
    /**
     * Must be set before migrateRealmToRoom, or reading it throws
     * UninitializedPropertyAccessException; it supplies the dynamic Realm that is read by type
     * name.
     */
    lateinit var realmProvider: RealmProvider

    /**
     * Supplies the Room database and serves as the Context for the widget broadcast at the end of
     * the migration.
     */
    lateinit var application: DtmApplication

    /**
     * This method provides migration from Realm to RoomDatabase.
     */
    fun migrateRealmToRoom() {
        Logger.l("Migrating Realm database to Room.")
        val realm = realmProvider.dynamicRealm
        val appDatabase = application.getAppDatabase()
        // Room is emptied first, so a repeated run starts from scratch instead of adding duplicate
        // rows; anything already stored in Room is lost, so the seeded Android Auto dashboard is
        // written again.
        appDatabase.clearAllTables()
        AppDatabaseCallback().onCreate(appDatabase.openHelper.writableDatabase)
        // For each Realm receiver, its nested buttons are converted, and copy attaches each
        // button's converted channel list; the receiver, buttons and channels are then handed to
        // the DAO in one insert call.
        realm.allObjects("RealReceiver").forEach {
            val realReceiver = it.createReceiver()
            val realButtons =
                it.getList("receiverButtons").map { button ->
                    val channelsList = mutableListOf<ButtonChannel>()
                    val channels = button.getList("channels")
                    channels.forEach { channel -> channelsList.add(channel.createChannel()) }
                    button.createButton().copy(channels = channelsList)
                }
            appDatabase.receiverDAO().insert(
                appDatabase,
                realReceiver,
                realButtons,
            )
            // The channel figure is summed over all buttons, so two buttons with 3 and 1 channels
            // log 4 channels.
            Logger.l("Migrated ${realReceiver.name} receiver and ${realButtons.size} buttons with ${realButtons.map { button -> button.channels.size }.sum()} channels.")
        }
        // blockingGet blocks the calling thread until Room returns; the list is read once, after
        // all receivers are inserted, and is reused by every filtering step below.
        val receiversList =
            appDatabase.receiverDAO().getAllWithoutButtons().blockingGet()
        // Dashboard buttons are built the same way as receiver buttons, but from the dashboard's
        // "buttons" list rather than "receiverButtons".
        realm.allObjects("UserDashboard").forEach {
            val dashboard = it.createDashboard()
            val realButtons =
                it.getList("buttons").map { button ->
                    val channelsList = mutableListOf<ButtonChannel>()
                    val channels = button.getList("channels")
                    channels.forEach { channel -> channelsList.add(channel.createChannel()) }
                    button.createButton().copy(channels = channelsList)
                }
            appDatabase.dashboardDAO().insertFull(
                appDatabase,
                dashboard,
                realButtons,
            )
            Logger.l("Migrated ${dashboard.name} dashboard and its ${realButtons.size} buttons with ${realButtons.map { button -> button.channels.size }.sum()} channels.")
        }
        realm.allObjects("ButtonInputStatus").forEach {
            // Input statuses are matched to receivers by serial number, while click events and
            // control bindings below are matched by qr string.
            val receiverSerial = it.getInt("receiverId")
            // For example, a status whose receiverId is 1234 is kept only if some migrated
            // receiver has serialNumber 1234; otherwise it is logged and skipped.
            if (receiversList.any { receiver -> receiver.serialNumber == receiverSerial }) {
                appDatabase.buttonInputStatusDAO().insert(
                    ButtonInputStatus(
                        it.getInt("receiverId"),
                        it.getInt("status"),
                    ),
                )
            } else {
                Logger.l("Can't insert input status because of lack of receiver.")
            }
        }
        realm.allObjects("ClickButtonEventModel").forEach {
            val clickedButtonReceiver = it.getString("receiverQr")
            if (receiversList.any { receiver -> receiver.qr == clickedButtonReceiver }) {
                appDatabase.clickButtonEventDAO().insert(
                    ClickButtonEvent(
                        0,
                        it.getString("buttonId"),
                        it.getString("receiverQr"),
                        it.getString("channels"),
                        it.getLong("clickTime"),
                    ),
                )
            } else {
                Logger.l("Can't insert click event because of lack of receiver.")
            }
        }
        realm.allObjects("ControlBinding").forEach {
            // In this Realm type, the field named receiverId holds a qr string, so it is compared
            // against receiver.qr and not against the Room id.
            val bindingReceiver = it.getString("receiverId")
            if (receiversList.any { receiver -> receiver.qr == bindingReceiver }) {
                appDatabase.controlBindingDAO().insert(
                    ControlBinding(
                        it.getInt("buttonId"),
                        it.getInt("buttonNumber"),
                        it.getString("buttonDesc"),
                        it.getString("receiverId"),
                        it.getBoolean("isInputStatusBound"),
                    ),
                )
            } else {
                Logger.l("Can't insert control binding because of lack of receiver.")
            }
        }
        realm.allObjects("WidgetButton").forEach {
            val widgetId = it.getInt("widgetId")
            val lastTimeClicked = it.getLong("lastClickTimestamp")
            // The !! throws if a WidgetButton has no receiverButton, which stops the rest of the
            // migration, including the widget broadcast.
            val button = it.getObject("receiverButton")!!.createButton()
            // The Room receiver id is taken from the first receiver with the same qr. If none
            // matches, the let block is skipped and the widget button is dropped with no log
            // entry.
            receiversList
                .firstOrNull { receiver -> receiver.qr == button.receiverQr }
                ?.id
                ?.let { receiverId ->
                    appDatabase.buttonDAO().insert(
                        button.copy(
                            receiverId = receiverId,
                            isWidget = true,
                            lastClickTimestamp = lastTimeClicked,
                            widgetId = widgetId,
                        ),
                    )
                }
        }
        // Runs only after all inserts, so the widgets redraw from the data now in Room.
        sendBroadcastToUpdatePreviousWidgets(application)
    }

    /**
     * This method constructs UserDashboard from DynamicRealmObject from Realm database.
     */
    private fun DynamicRealmObject.createDashboard(): UserDashboard =
        UserDashboard(
            0,
            getString("name"),
            getString("oldName"),
        )

    /**
     * This method constructs RealReceiver from DynamicRealmObject from Realm database.
     */
    private fun DynamicRealmObject.createReceiver(): RealReceiver =
        RealReceiver(
            0L,
            getString("name"),
            // serialNumber in old database is String, but in new Room implementation is Int.
            getString("serialNumber").toInt(),
            getString("qr"),
            getBoolean("isLive"),
        )

    /**
     * This method constructs ReceiverButton from DynamicRealmObject from Realm database.
     */
    private fun DynamicRealmObject.createButton(): ReceiverButton =
        ReceiverButton(
            0L,
            // receiverId in Room implementation of ReceiverButton is Receiver's entity id, assigned by
            // Room itself, so it is not known at this moment.
            0L,
            getString("title"),
            getString("displayTitle"),
            // idNumber in old database is int, but in new Room implementation is String.
            getInt("idNumber").toString(),
            getString("icon"),
            getString("receiverQr"),
            getString("receiverSerial").toInt(),
            getString("buttonBackground"),
            getString("buttonTrigger"),
            -1,
            false,
            -1L,
            -1,
        )

    /**
     * This method constructs ButtonChannel from DynamicRealmObject from Realm database.
     */
    private fun DynamicRealmObject.createChannel(): ButtonChannel =
        ButtonChannel(
            0,
            -1L,
            getInt("channel"),
            getInt("idNumber"),
            getString("receiverQr"),
        )

    /**
     * This method uses broadcast intent to force widget update after migrating from Realm to Room.
     */
    private fun sendBroadcastToUpdatePreviousWidgets(context: Context) {
        // Targets DtmWidgetButton explicitly with the standard update action, so only that widget
        // provider receives the broadcast.
        val intent = Intent(context.applicationContext, DtmWidgetButton::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        // Collects the ids of every placed instance of that provider; if no widget is placed, the
        // array is empty and the broadcast carries no ids.
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, DtmWidgetButton::class.java))
        // Tells collection views with the id android.R.id.list in those widgets to fetch their
        // data again.
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, android.R.id.list)

        // The ids travel in EXTRA_APPWIDGET_IDS, so the provider's update handling knows which
        // widget instances to redraw.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
