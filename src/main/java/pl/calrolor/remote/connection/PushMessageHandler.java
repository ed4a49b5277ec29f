/*
 * Dispatches incoming push payloads, given as a string map with an "eventType" key and a JSON
 * "eventData" key, to a handler for each type. Controller-used events may show a toast built from
 * the locally stored receiver and button records. Receiver connect and disconnect events start a
 * settings download with this object as listener, and its success callback sends a broadcast.
 * Input-status events store a status row and reload binding statuses before a broadcast. Payloads
 * are parsed with Jackson into the push model classes, and most failures are logged rather than
 * rethrown.
 */
package pl.calrolor.remote.connection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.DtmApplication;
import pl.calrolor.remote.android.push.NotificationWorker;
import pl.calrolor.remote.connection.model.PushControllerUsedModel;
import pl.calrolor.remote.connection.model.PushStatusChangedModel;
import pl.calrolor.remote.connection.model.ReceiverButtonApiModel;
import pl.calrolor.remote.connection.model.ReceiverName;
import pl.calrolor.remote.connection.model.ReceiverNameList;
import pl.calrolor.remote.connection.model.ReceiverSettings;
import pl.calrolor.remote.data.BindingStatusesManager;
import pl.calrolor.remote.data.dao.ReceiverDao;
import pl.calrolor.remote.data.sql.AppDatabase;
import pl.calrolor.remote.data.sql.dao.ClickButtonEventModelSqlDAO;
import pl.calrolor.remote.data.sql.models.ButtonInputStatus;
import pl.calrolor.remote.data.sql.models.ClickButtonEvent;
import pl.calrolor.remote.data.sql.models.RealReceiver;
import pl.calrolor.remote.data.sql.models.ReceiverButton;
import pl.calrolor.remote.util.InfoUtil;
import pl.calrolor.remote.util.Logger;

/**
 * The injected fields below are assigned by the PushMessageHandler_ subclass when it is built, so
 * instances must come from its getInstance_ methods or the fields stay null.
 */
@EBean
public class PushMessageHandler implements IOnDownloadReceiversSettingsListener {

    @App
    DtmApplication dtmApplication;
    @Bean
    Connection connection;
    @Bean
    ReceiverDao receiverDao;
    @Bean
    BindingStatusesManager bindingStatusesManager;
    @RootContext
    Context context;

    /**
     * Every handler runs on the calling thread, including database access and the blocking reload
     * of binding statuses. An empty or missing eventType is only logged, along with whether the
     * map itself was empty.
     */
    public void handlePushMessage(Map<String, String> data) {
        final String eventType = data.get("eventType");
        // This check also protects forRawType, which calls equals on the raw value and would fail
        // on null.
        if (!TextUtils.isEmpty(eventType)) {
            Logger.l("Received push type: " + eventType);
            switch (PushType.forRawType(eventType)) {
                case VIRTUAL_REMOTE_CONTROLLER_USED:
                    handleControlledUsedEvent(data);
                    break;
                case RECEIVER_CONNECTED:
                case RECEIVER_DISCONNECTED:
                    // Passing this as the listener means a successful download ends in the no_info
                    // broadcast sent by onDownloadReceiversSettingsSuccessfully.
                    connection.downloadReceiversSettings(this);
                    break;
                case INPUT_STATUS_CHANGE:
                    handleStatusChangeEvent(data);
                    // blockingSubscribe waits until the binding statuses are reloaded, so the
                    // broadcast is sent only after the status row stored just above is included.
                    bindingStatusesManager.initData().blockingSubscribe();
                    Intent i = new Intent("pl.calrolor.vremote.input_statuses_changed");
                    // setPackage limits delivery of the broadcast to receivers inside this app.
                    i.setPackage(context.getPackageName());
                    context.sendBroadcast(i);
                    break;

                case UNKNOWN:
                    FirebaseCrashlytics.getInstance().log("Wrong push type: " + eventType);
                    break;
            }
        } else {
            Logger.l("Can't handle push message because of wrong data(isEmpty:" + (data.size() == 0) + ")");
        }
    }

    /**
     * Finds the input status description for the event's receiver by fetching the receiver list
     * and then each receiver's settings through synchronous API calls. It then hands ID, STATE and
     * DESC to NotificationWorker through WorkManager. If several signalization-mode buttons match,
     * the last one's description wins; if none match, DESC stays "". Any exception is printed and
     * nothing is enqueued.
     */
    private void showNotification(Map<String, String> data) {
        try {
            String eventDataJson = data.get("eventData");
            PushStatusChangedModel event = new ObjectMapper().readValue(eventDataJson, PushStatusChangedModel.class);

            String description = "";
            String sn = connection.deviceUtil.getDeviceId();
            DtmApi api = connection.getApi();
            ReceiverNameList receivers = api.receiversSync(sn);

            Log.i("MCN", "Szukanie buttona");
            for(ReceiverName r : receivers){
                Log.i("MCN", "Nazwa: " + r.name);
                ReceiverSettings settings = api.receiverSettingsSync(r.qr, sn);
                if(settings.serialNumber == event.receiverSerialNumber){
                    Log.i("MCN", "Serial: " + settings.serialNumber);
                    for(ReceiverButtonApiModel b : settings.buttons){
                        Log.i("MCN", "Button: " + b.number + " " + b.getDescription());
                        Log.i("MCN", "Input descryption: " + b.number + " " + b.inputStatusDescription);
                        Log.i("MCN", "Input active state descryption: " + b.number + " " + b.inputStatusActiveDescription);
                        Log.i("MCN", "Input inactive statedescryption: " + b.number + " " + b.inputStatusInactiveDescription);
                        if(b.isSignalizationMode){
                            description = b.inputStatusDescription;
                            Log.i("MCN", "Input status description: " + description);
                        }
                    }
                }
            }

            Data inputData = new Data.Builder()
                .putInt("ID", event.receiverSerialNumber)
                .putInt("STATE", event.inputStatus)
                .putString("DESC", description)
                .build();

            // Make one time work request
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                    .setInputData(inputData)
                    .build();


            // Run this work request
            WorkManager.getInstance().enqueue(request);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The new input status is stored only when a receiver with that serial already exists locally,
     * so statuses for unknown receivers are dropped. Only IOException from parsing is caught here;
     * other runtime exceptions reach handlePushMessage.
     */
    private void handleStatusChangeEvent(Map<String, String> data) {
        try {
            String eventDataJson = data.get("eventData");
            Logger.l("Push eventData: " + eventDataJson);
            PushStatusChangedModel event = new ObjectMapper().readValue(eventDataJson, PushStatusChangedModel.class);
            AppDatabase sql = dtmApplication.getAppDatabase();

            // insert input status only if receiver exists
            boolean receiverExists = sql.receiverDAO().existsBySerial(event.receiverSerialNumber);
            if (receiverExists) {
                Logger.l("Receiver exists, insert button input status.");
                sql.buttonInputStatusDAO().insert(new ButtonInputStatus(event.receiverSerialNumber, event.inputStatus));
            } else {
                Logger.l("Receiver does not exists, do NOT insert button input status.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast naming the receiver, its serial and the matching button, subject to the
     * five-minute check below. Any exception from parsing, lookups or the toast is caught and
     * logged to Crashlytics with the raw payload, so no toast appears.
     */
    private void handleControlledUsedEvent(Map<String, String> data) {
        String eventDataJson = data.get("eventData");
        Logger.l("Push eventData: " + eventDataJson);

        try {
            ClickButtonEventModelSqlDAO clickButtonEventDao = dtmApplication.getAppDatabase().clickButtonEventDAO();

            PushControllerUsedModel event = new ObjectMapper().readValue(eventDataJson, PushControllerUsedModel.class);
            RealReceiver receiver = receiverDao.getBySerialNumber(event.receiverSerialNumber);

            // The toast is shown only when channelsActivated is null or empty, or when a stored
            // click event exists for the first activated channel and is younger than five minutes.
            // For example, a click stored 2 minutes ago gives 120000 < 300000, so the flag becomes
            // false and the toast follows. With no stored event the flag stays true and the method
            // returns.
            boolean receiverStateChanged = true;
            if (event.channelsActivated != null && !event.channelsActivated.isEmpty()) {
                int channel = event.channelsActivated.get(0);
                // Only the first activated channel is used to look up stored click events.
                final List<ClickButtonEvent> clickButtonEventModels = clickButtonEventDao.getAll(receiver.getQr(), channel);
                if (!clickButtonEventModels.isEmpty()) {
                    ClickButtonEvent oldEvent = clickButtonEventModels.get(0);
                    long oldClickTime = oldEvent.getClickTime();
                    receiverStateChanged = (System.currentTimeMillis() - oldClickTime) >= TimeUnit.MINUTES.toMillis(5);
                    // The first stored event is deleted whether or not it was recent, so a second
                    // push for the same channel finds it gone.
                    clickButtonEventDao.delete(oldEvent);
                }
                if (receiverStateChanged) {
                    return;
                }
            }

            // The receiver name and serial come first, followed by the "enabled" string and then
            // the matched button title, which is "" when no button matches.
            final String receiverNameDeviceWithSN = String.format("%s (%s)", receiver.getName(), receiver.getSerialNumber());
            String channelsMessage = prepareChannelsMessage(event.channelsActivated, receiver.getQr());
            String channelRunning = context.getString(R.string.enabled_small);
            final String message = receiverNameDeviceWithSN + channelRunning + channelsMessage;
            InfoUtil.showToast(context, message);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Can't handleControlledUsedEvent! Data: " + eventDataJson);
        }
    }

    /**
     * Returns the display title of the first button of this receiver whose channel set equals the
     * activated channels, or "" if none matches or channelsActivated is null.
     */
    private String prepareChannelsMessage(final List<Integer> channelsActivated, final String qr) {
        AppDatabase db = dtmApplication.getAppDatabase();
        // Buttons are checked in the order the DAO returns them, and the first match wins.
        final List<ReceiverButton> receiverButtons = db.buttonDAO().getAllByReceiverQr(qr);
        ReceiverButton foundButton = null;
        for (ReceiverButton item : receiverButtons) {
            if (channelsActivated != null && matchChannels(channelsActivated, item.channelsAsIntList())) {
                foundButton = item;
                break;
            }
        }
        return foundButton != null ? foundButton.getDisplayTitle() : "";
    }

    /**
     * Returns true only when both lists hold the same set of channels, ignoring order and
     * duplicates. Here a becomes the intersection and b the union, and the union minus the
     * intersection is empty exactly when the sets are equal. For example, [1,2] against [2,1,1]
     * gives a={1,2} and b={1,2}, so the result is true. [1] against [1,2] leaves b={2}, so the
     * result is false.
     */
    private boolean matchChannels(List<Integer> channelsActivated, List<Integer> buttonChannels) {
        Set<Integer> a = new HashSet<>(channelsActivated);

        Set<Integer> b = new HashSet<>();
        b.addAll(channelsActivated);
        b.addAll(buttonChannels);

        a.retainAll(buttonChannels);
        b.removeAll(a);

        return b.isEmpty();
    }

    /**
     * The started and error callbacks do nothing here, so a failed download sends no broadcast.
     */
    @Override
    public void onDownloadReceiversSettingsStarted() {
    }

    @Override
    public void onDownloadReceiversSettingsSuccessfully(boolean withProgress) {
        // The broadcast is confined to this app's package, as in the input-status case.
        Intent i = new Intent("pl.calrolor.vremote.downloaded_complete_action.no_info");
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
    }

    @Override
    public void onDownloadReceiversSettingsError() {
    }

    /**
     * Maps raw eventType strings to cases. UNKNOWN's "-" is never compared in forRawType, so
     * UNKNOWN is reached only as the fallback.
     */
    private enum PushType {
        VIRTUAL_REMOTE_CONTROLLER_USED("VirtualRemoteControllerUsed"),
        RECEIVER_CONNECTED("ReceiverConnected"),
        INPUT_STATUS_CHANGE("InputStatusChange"),
        RECEIVER_DISCONNECTED("ReceiverDisconnected"),
        UNKNOWN("-");

        private final String type;

        PushType(String type) {
            this.type = type;
        }

        /**
         * Matching is exact and case-sensitive, and any unmatched string yields UNKNOWN instead of
         * throwing.
         */
        public static PushType forRawType(String type) {
            if (type.equals(VIRTUAL_REMOTE_CONTROLLER_USED.type)) {
                return VIRTUAL_REMOTE_CONTROLLER_USED;
            } else if (type.equals(RECEIVER_CONNECTED.type)) {
                return RECEIVER_CONNECTED;
            } else if (type.equals(RECEIVER_DISCONNECTED.type)) {
                return RECEIVER_DISCONNECTED;
            } else if (type.equals(INPUT_STATUS_CHANGE.type)) {
                return INPUT_STATUS_CHANGE;
            }
            return UNKNOWN;
        }
    }
}
