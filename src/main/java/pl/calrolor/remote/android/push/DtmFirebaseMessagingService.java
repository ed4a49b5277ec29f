/*
 * Receives Firebase Cloud Messaging callbacks and forwards them: each incoming message's data map
 * goes to the push message handler, and each refreshed registration token is uploaded through the
 * connection singleton.
 */
package pl.calrolor.remote.android.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pl.calrolor.remote.connection.Connection_;
import pl.calrolor.remote.connection.PushMessageHandler_;
import pl.calrolor.remote.util.Logger;

public class DtmFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.l("Received push message from: " + remoteMessage.getFrom());
        // Only the data payload is passed on; the sender address is just logged.
        PushMessageHandler_.getInstance_(DtmFirebaseMessagingService.this).handlePushMessage(remoteMessage.getData());
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
        Logger.l("New FCM token arrived. Sending to backend.");
        Connection_.getInstance_(DtmFirebaseMessagingService.this).uploadFcmToken(newToken);
    }
}
