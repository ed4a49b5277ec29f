package pl.calrolor.vremote.android.push;

import android.app.Notification;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.atomic.AtomicInteger;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication;

/**
 * Shows one notification per run, built from the input keys ID, STATE and DESC.
 */
public class NotificationWorker extends Worker {
  private static final String TAG = "NotificationWorker";

  private Context context;
  private DtmApplication dtmApp;
  /**
   * Static so ids keep increasing across worker instances within one process, and each
   * notification gets its own slot, also when workers run at once. It restarts at 0 with the
   * process.
   */
  private static final AtomicInteger notificationId = new AtomicInteger();

  public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;

    // The cast requires the application class to be DtmApplication; any other class makes
    // construction throw ClassCastException.
    dtmApp = (DtmApplication) getApplicationContext();
  }

  @NonNull
  @Override
  public Result doWork() {
    // get parameters from workerParams
    Data input = getInputData();
    String bodyText;
    String notificationIdString = String.valueOf(input.getInt("ID", 0));

    // STATE 1 = inactive, 2 = active
    if (input.getInt("STATE", 0) == 1) {
      bodyText = dtmApp.getString(R.string.input_change_inactive_notification_body) + " " + input.getString("DESC");
    }
    else if (input.getInt("STATE", 0) == 2){
      bodyText = dtmApp.getString(R.string.input_change_active_notification_body) + " " + input.getString("DESC");
    }
    else {
      // Any other STATE, including a missing one (read as 0), gives an empty body.
      bodyText = "";
    }

    //send notifications with Notification Manager Compat

    String channelId = "test_channel_id";

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

    // Get the Uri for the default notification sound
    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // Build the notification
    Notification notification = new NotificationCompat.Builder(context, channelId)
      .setSmallIcon(R.drawable.ic_victory)
      .setColor(dtmApp.getResources().getColor(R.color.primary))
      .setContentTitle(dtmApp.getString(R.string.input_change_notification_header))
      .setContentText(bodyText)
      .setStyle(new NotificationCompat.BigTextStyle()
        .bigText(bodyText))
      .setShowWhen(true)
      .setAutoCancel(true)
      .setSound(notificationSound)
      .setPriority(NotificationCompat.PRIORITY_HIGH)
      .build();

    // Display the notification
    notificationManager.notify(notificationId.getAndIncrement(), notification);

    // Always reports success, so WorkManager never retries this work.
    return  Result.success();
  }
}
