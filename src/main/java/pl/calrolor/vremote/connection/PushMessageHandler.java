/*
 * Turns incoming push data maps into local effects for the receiver app. handlePushMessage reads
 * the eventType entry, maps it to a PushType and dispatches on it. A controller-used event may
 * show a toast naming the receiver and button. Connect and disconnect events start a settings
 * download with this object as listener. An input-status event stores the new status, reloads
 * binding statuses and sends a package-restricted broadcast. Event payloads arrive as JSON in the
 * eventData entry and are parsed with Jackson into model classes.
 */
package pl.calrolor.vremote.connection;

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

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.push.NotificationWorker;
import pl.calrolor.vremote.connection.model.PushControllerUsedModel;
import pl.calrolor.vremote.connection.model.PushStatusChangedModel;
import pl.calrolor.vremote.connection.model.ReceiverButtonApiModel;
import pl.calrolor.vremote.connection.model.ReceiverName;
import pl.calrolor.vremote.connection.model.ReceiverNameList;
import pl.calrolor.vremote.connection.model.ReceiverSettings;
import pl.calrolor.vremote.data.BindingStatusesManager;
import pl.calrolor.vremote.data.dao.ReceiverDao;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.dao.ClickButtonEventModelSqlDAO;
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus;
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent;
import pl.calrolor.vremote.data.sql.models.RealReceiver;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.util.InfoUtil;
import pl.calrolor.vremote.util.Logger;

@EBean
public class PushMessageHandler implements IOnDownloadReceiversSettingsListener {

    /**
     * Maps the wire eventType strings onto the handled cases; UNKNOWN is reached only through the
     * final else of forRawType, so any unrecognised string lands there, its own "-" value
     * included.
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
         * Matching is exact and case-sensitive, so "receiverconnected" yields UNKNOWN; type must
         * be non-null because equals is called on it, which the empty check in handlePushMessage
         * ensures.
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
            } else {
                return UNKNOWN;
            }
        }
    }

    @Bean
    Connection connection;

    @Bean
    ReceiverDao receiverDao;

    @Bean
    BindingStatusesManager bindingStatusesManager;

    @RootContext
    Context context;

    @App
    DtmApplication dtmApplication;

    public void handlePushMessage(Map<String, String> data) {
        String type = data.get("eventType");
        // TextUtils.isEmpty covers both a missing key (null) and an empty value, so forRawType
        // never receives null.
        if (!TextUtils.isEmpty(type)) {
            Logger.l("Received push type: " + type);
            PushType pushType = PushType.forRawType(type);
            switch (pushType) {
                case VIRTUAL_REMOTE_CONTROLLER_USED:
                    handleControlledUsedEvent(data);
                    break;
                // Connect and disconnect share one path; the refreshed settings are announced
                // later by onDownloadReceiversSettingsSuccessfully.
                case RECEIVER_CONNECTED:
                case RECEIVER_DISCONNECTED:
                    // download receivers data from server
                    connection.downloadReceiversSettings(this);
                    break;
                case INPUT_STATUS_CHANGE:
                    // update status in DB
                    handleStatusChangeEvent(data);
                    // blockingSubscribe holds the current thread until initData finishes, so the
                    // broadcast below goes out only after the reload completes.
                    bindingStatusesManager.initData().blockingSubscribe();

                    // post broadcast about button received
                    Intent intent = new Intent ("pl.calrolor.vremote.input_statuses_changed");
                    // setPackage limits delivery to receivers inside this app, so other apps do
                    // not get the broadcast.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    break;
                case UNKNOWN:
                    // Unrecognised types are only written to the crash log; nothing else happens.
                    FirebaseCrashlytics.getInstance().log("Wrong push type: " + type);
                    break;
            }
        } else {
            // Logs whether the map itself was empty, which tells an empty message apart from one
            // that lacks eventType.
            Logger.l("Can't handle push message because of wrong data(isEmpty:" + ((data.size() == 0) + ")"));
        }
    }

    /**
     * Builds a notification work request for a status change. It fetches every receiver for this
     * device, then each receiver's settings, one blocking request at a time. For the receiver
     * whose serial matches the event, it takes the description of a signalization-mode button. Any
     * exception, including network or parse errors, is printed, and then no work is enqueued.
     */
    private void showNotification(Map<String, String> data) {
           try {

               String eventData = data.get("eventData");
               PushStatusChangedModel pushStatusChangedModel = new ObjectMapper().readValue(eventData, PushStatusChangedModel.class);
               String appKey = connection.deviceUtil.getDeviceId();

               // Stays empty when no matching receiver or signalization-mode button is found; if
               // several such buttons match, the last one wins.
               String inputStatusDescription = "";

               DtmApi api = connection.getApi();

               ReceiverNameList receivers = api.receiversSync(appKey);
               Log.i("MCN","Szukanie buttona");
               for (ReceiverName hub : receivers)
               {
                   Log.i("MCN", "Nazwa: "+hub.name);
                   ReceiverSettings hubSettings = api.receiverSettingsSync(hub.qr, appKey);
                   if (hubSettings.serialNumber == (pushStatusChangedModel.receiverSerialNumber))
                   {
                       Log.i("MCN", "Serial: "+hubSettings.serialNumber);
                       for (ReceiverButtonApiModel button : hubSettings.buttons)
                       {
                           Log.i("MCN","Button: " + button.number + " " + button.getDescription());
                           Log.i("MCN","Input descryption: " + button.number + " " + button.inputStatusDescription);
                           Log.i("MCN", "Input active state descryption: " + button.number + " "+ button.inputStatusActiveDescription);
                           Log.i("MCN", "Input inactive statedescryption: " + button.number + " "+ button.inputStatusInactiveDescription);

                           if (button.isSignalizationMode)
                           {
                               inputStatusDescription = button.inputStatusDescription;
                               Log.i("MCN", "Input status description: " + inputStatusDescription);

                           }
                       }
                   }
               }

               // Example: serial 1234 with input status 1 gives ID=1234, STATE=1 and DESC from the
               // matched button, passed as input data to NotificationWorker.
               Data inputData = new Data
                       .Builder()
                       .putInt("ID", pushStatusChangedModel.receiverSerialNumber)
                       .putInt("STATE", pushStatusChangedModel.inputStatus)
                       .putString("DESC", inputStatusDescription)
                       .build();

               OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                       .setInputData(inputData)
                       .build();

               WorkManager.getInstance()
                       .enqueue(request);




           } catch (Exception e) {
               e.printStackTrace();
           }
    }

    /**
     * Parses the status-change payload and inserts a ButtonInputStatus row only when a receiver
     * with that serial is already stored, so events for unknown receivers are dropped. Parse
     * failures are printed and nothing is written, but the caller still reloads statuses and
     * broadcasts afterwards.
     */
    private void handleStatusChangeEvent(Map<String, String> data) {
        try {
            String eventData = data.get("eventData");
            Logger.l("Push eventData: " + eventData);
            PushStatusChangedModel pushStatusChangedModel = new ObjectMapper().readValue(eventData, PushStatusChangedModel.class);
            AppDatabase appDB = dtmApplication.getAppDatabase();

            if (appDB.receiverDAO().existsBySerial(pushStatusChangedModel.receiverSerialNumber)) {
                Logger.l("Receiver exists, insert button input status.");

                ButtonInputStatus inputStatus = new ButtonInputStatus(pushStatusChangedModel.receiverSerialNumber, pushStatusChangedModel.inputStatus);
                appDB.buttonInputStatusDAO()
                        .insert(inputStatus);
            } else {
                Logger.l("Receiver does not exists, do NOT insert button input status.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a controller-used event shows a toast. Any exception is logged to
     * Crashlytics with the raw payload, and then no toast appears.
     */
    private void handleControlledUsedEvent(Map<String, String> data) {
        String eventData = data.get("eventData");
        Logger.l("Push eventData: " + eventData);
        try {
            ClickButtonEventModelSqlDAO clickButtonEventDAO = dtmApplication.getAppDatabase().clickButtonEventDAO();
            PushControllerUsedModel pushControllerUsedModel = new ObjectMapper().readValue(eventData, PushControllerUsedModel.class);
            RealReceiver realReceiver = receiverDao.getBySerialNumber(pushControllerUsedModel.receiverSerialNumber);

            // Starts true only for a null or empty channel list, which skips the stored-click
            // check below and shows the toast directly.
            boolean clickDetected = pushControllerUsedModel.channelsActivated == null || pushControllerUsedModel.channelsActivated.isEmpty();
            if (!clickDetected) {
                // Only the first activated channel is used to look up a stored click, even when
                // several channels are active.
                final int channel = pushControllerUsedModel.channelsActivated.get(0);
                List<ClickButtonEvent> all = clickButtonEventDAO.getAll(realReceiver.getQr(), channel);

                if (!all.isEmpty()) {
                    ClickButtonEvent clickButtonEvent = all.get(0);
                    long clickTime = clickButtonEvent.getClickTime();

                    @SuppressWarnings("ConstantConditions")
                    boolean clickedAfter5Minutes = (System.currentTimeMillis() - clickTime) >= TimeUnit.MINUTES.toMillis(5);
                    // The event is deleted whether or not it is recent, so each stored click can
                    // confirm at most one push.
                    clickButtonEventDAO.delete(clickButtonEvent);
                    clickDetected = !clickedAfter5Minutes;
                } else {
                    clickDetected = false;
                }
            }
            if (clickDetected) {
                // Example: a receiver named Gate with serial 42 gives "Gate (42)", followed by the
                // localized enabled suffix and the button title.
                String fullTitle = String.format("%s (%s)", realReceiver.getName(), realReceiver.getSerialNumber());
                // Without a channels list no button is named.
                String buttonTitle = pushControllerUsedModel.channelsActivated == null ? "" : prepareChannelsMessage(pushControllerUsedModel.channelsActivated, realReceiver.getQr());
                String activationMessageSuffix = context.getString(R.string.enabled_small);
                String message = fullTitle + activationMessageSuffix + buttonTitle;
                InfoUtil.showToast(context, message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Can't handleControlledUsedEvent! Data: " + eventData);
        }
    }

    /**
     * Returns the display title of the first button of this receiver whose channel set equals the
     * activated set, or an empty string when none matches, in which case the toast ends at the
     * suffix.
     */
    private String prepareChannelsMessage(List<Integer> pushControllerUsedModelChannelsActivated, String receiverQr) {
        final AppDatabase appDatabase = dtmApplication.getAppDatabase();

        List<ReceiverButton> buttons = appDatabase.buttonDAO().getAllByReceiverQr(receiverQr);
        ReceiverButton foundBasedOnChannels = null;
        for (ReceiverButton button : buttons) {
            List<Integer> buttonChannels = button.channelsAsIntList();
            boolean matchChannels = matchChannels(pushControllerUsedModelChannelsActivated, buttonChannels);
            if (matchChannels) {
                foundBasedOnChannels = button;
                break;
            }
        }

        return foundBasedOnChannels != null ? foundBasedOnChannels.getDisplayTitle() : "";
    }

    /**
     * Checks whether both lists contain the same set of channels.
     */
    private boolean matchChannels(List<Integer> listOne, List<Integer> listTwo) {
        // Example: [1,2] against [2,1,1] gives union {1,2} and intersection {1,2}, so the result
        // is true; [1] against [1,2] leaves {2}, so the result is false.
        Set<Integer> first = new HashSet<Integer>(listOne);
        Set<Integer> second = new HashSet<Integer>();

        second.addAll(listOne); // one list
        second.addAll(listTwo); // two list
        first.retainAll(listTwo); // two list
        // Removing the intersection from the union leaves the symmetric difference, which is empty
        // only when both sets are equal; order and duplicates are ignored.
        second.removeAll(first);
        return second.isEmpty();
    }

    @Override
    public void onDownloadReceiversSettingsSuccessfully(boolean showInfo) {
        // Sends the no_info action whatever showInfo holds, restricted to this package like the
        // status broadcast.
        Intent intent = new Intent ("pl.calrolor.vremote.downloaded_complete_action.no_info");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onDownloadReceiversSettingsError() {
        // does nothing;
    }

    @Override
    public void onDownloadReceiversSettingsStarted() {
        // does nothing;
    }
}
