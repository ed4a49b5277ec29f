/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged with its sender,
 * and its data map goes to the shared push handler. Each new registration token is logged and
 * uploaded through the shared connection.
 */
package pl.calrolor.vremote.android.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.connection.PushMessageHandler_;
import pl.calrolor.vremote.util.Logger;

public class DtmFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);

    Logger.l("Received push message from: " + remoteMessage.getFrom());

    // Only the data map is forwarded; any notification part of the message is not passed on.
    PushMessageHandler_.getInstance_(this).handlePushMessage(remoteMessage.getData());
  }

  @Override
  public void onNewToken(@NonNull String token) {
    super.onNewToken(token);
    Logger.l("New FCM token arrived. Sending to backend.");
    Connection_.getInstance_(this).uploadFcmToken(token);
  }
}
