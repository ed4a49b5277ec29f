/*
 * Application subclass that sets up process-wide services once, in onCreate. It builds the Room
 * database the rest of the app reads through getAppDatabase, asks Firebase Messaging for the
 * registration token and hands it to the server connection, and registers a high-importance
 * notification channel on Android O and later. The database field is set only inside onCreate, so
 * getAppDatabase returns it only after onCreate has run.
 */
package pl.calrolor.remote.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.room.Room;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import pl.calrolor.remote.connection.Connection;
import pl.calrolor.remote.data.sql.AppDatabase;
import pl.calrolor.remote.data.sql.AppDatabaseCallback;
import pl.calrolor.remote.util.Logger;

public class DtmApplication extends Application {

    protected Connection connection;
    protected AppDatabase appDatabase;

    @Override
    public void onCreate() {
        super.onCreate();

        // Room opens the file "dtm-database" and registers AppDatabaseCallback for its lifecycle
        // events. MIGRATION_1_2 lets an existing version-1 file upgrade instead of failing.
        // allowMainThreadQueries stops Room from throwing when DAO calls run on the UI thread.
        appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "dtm-database")
                .addCallback(new AppDatabaseCallback())
                .addMigrations(AppDatabase.Companion.getMIGRATION_1_2())
                .allowMainThreadQueries().build();

        fetchAndSendFcmToken();

        setupNotificationChannels();
    }


    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public void fetchAndSendFcmToken(){
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the error is logged and printed and no token is uploaded; no retry
                // happens here.
                if (!task.isSuccessful()) {
                    Logger.l("Fetching FCM registration token failed");
                    task.getException().printStackTrace();
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
                Logger.l("Got FCM token, sending to server.");

                connection.uploadFcmToken(token);
            }
        });
    }

    private void setupNotificationChannels() {
        // NotificationChannel exists only from API 26, so older devices skip this step. Creating
        // an already existing channel ID again on a later start does not add a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "test_channel_id";
            String channelName = "test";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);

            Log.i("MCN", "[DtmApplication] Notification channel setup complete");
        }
    }

    /**
     * Only a SUCCESS status counts as available; any other result, such as missing or outdated
     * services, gives false.
     */
    private boolean isPlayServicesAvailable() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }
}
