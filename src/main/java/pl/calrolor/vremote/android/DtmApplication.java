/*
 * Sets up process-wide state when the app starts. It opens the Room database that other code
 * reaches through getAppDatabase. It asks Firebase Messaging for the device's push token and hands
 * it to the injected Connection for upload. It also registers a high-importance notification
 * channel on Android 8.0 and later. The database is built before the token request, and the upload
 * happens later in an asynchronous callback.
 */
package pl.calrolor.vremote.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.AppDatabaseCallback;
import pl.calrolor.vremote.util.Logger;

@EApplication
public class DtmApplication extends Application {
    /**
     * Null until onCreate builds it; getAppDatabase returns whatever is stored here.
     */
    protected AppDatabase appDatabase;
    /**
     * Supplied by AndroidAnnotations bean injection, not created in this class.
     */
    @Bean
    protected Connection connection;

    @Override
    public void onCreate() {
        super.onCreate();
        // Room opens a file named dtm-database. MIGRATION_1_2 upgrades installs still on schema
        // version 1, and allowMainThreadQueries lets queries run on the UI thread.
        this.appDatabase = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "dtm-database")
                .addCallback(new AppDatabaseCallback())
                .addMigrations(AppDatabase.Companion.getMIGRATION_1_2())
                .allowMainThreadQueries()
                .build();

        fetchAndSendFcmToken();

        setupNotificationChannels();
    }

    public AppDatabase getAppDatabase() {
        return this.appDatabase;
    }

    /**
     * Returns at once; the listener later uploads the token or, on failure, logs the error and
     * stops without retrying.
     */
    public void fetchAndSendFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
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
        // Notification channels exist only from API 26 (Android 8.0); older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel adminChannel = new NotificationChannel("test_channel_id", "test", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Calling this on every start with the same id does not create a duplicate channel.
            notificationManager.createNotificationChannel(adminChannel);

            Log.i("MCN", "[DtmApplication] Notification channel setup complete");
        }
    }

    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }
}
