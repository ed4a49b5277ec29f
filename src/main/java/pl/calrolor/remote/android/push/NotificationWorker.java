/*
 * Background WorkManager job that turns one input-change event into a system notification. The
 * input Data carries STATE, DESC and ID; STATE 1 picks the inactive message text and STATE 2 the
 * active one, each followed by a space and the description, and any other state leaves the body
 * empty. Each notification uses the next value of a process-wide counter as its id.
 */
package pl.calrolor.remote.android.push;

import android.app.Notification;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.atomic.AtomicInteger;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.DtmApplication;

public class NotificationWorker extends Worker {

    private static final String TAG = "NotificationWorker";
    /**
     * Shared by every worker in the process and started again at 0 whenever the class is loaded in
     * a new process.
     */
    private static final AtomicInteger notificationId = new AtomicInteger(0);

    private DtmApplication dtmApp;
    private Context context;

    public NotificationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);

        context = appContext;
        // The cast requires the application object to be a DtmApplication, otherwise the
        // constructor throws ClassCastException.
        dtmApp = (DtmApplication) getApplicationContext();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        Data inputData = getInputData();
        String notificationIdString = String.valueOf(inputData.getInt("ID", 0));
        String body = "";

        // A missing STATE reads as 0, which matches neither branch, so the notification is posted
        // with an empty body.
        if (inputData.getInt("STATE", 0) == 1) {
            body = dtmApp.getString(R.string.input_change_inactive_notification_body) + " " + inputData.getString("DESC");
        } else if (inputData.getInt("STATE", 0) == 2) {
            body = dtmApp.getString(R.string.input_change_active_notification_body) + " " + inputData.getString("DESC");
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // BigTextStyle repeats the body so a long description can be expanded instead of being cut
        // to one line.
        Notification notification = new NotificationCompat.Builder(context, "test_channel_id")
                .setSmallIcon(R.drawable.ic_victory)
                .setColor(dtmApp.getResources().getColor(R.color.primary))
                .setContentTitle(dtmApp.getString(R.string.input_change_notification_header))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // getAndIncrement gives the first notification id 0 and the next one 1, atomically even for
        // workers running at once, so earlier notifications are not replaced.
        notificationManager.notify(notificationId.getAndIncrement(), notification);

        // Success is returned whatever notify did, so WorkManager never retries this job.
        return ListenableWorker.Result.success();
    }
}
