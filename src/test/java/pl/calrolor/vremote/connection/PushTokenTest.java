/*
 * Tests that a new FCM token is uploaded to the test server under this device's id. They also test
 * that a token fetch which fails, with no Firebase token to get here, is written to standard error
 * and uploads nothing.
 */
package pl.calrolor.vremote.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import pl.calrolor.vremote.android.push.DtmFirebaseMessagingService;

public class PushTokenTest extends MainScreenTestBase {

    @Test
    public void newTokenIsUploadedWithThisDevicesId() {
        Robolectric.setupService(DtmFirebaseMessagingService.class).onNewToken("fcm-token-1");

        // The upload is asynchronous, so the test polls the server's token map, which is keyed by
        // device id.
        await(() -> "fcm-token-1".equals(server.tokens().get(DEVICE_ID)));
    }

    @Test
    public void fetchWithoutFirebaseTokenOnlyLogsTheFailure() {
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured so the failure's text can be found, and it is restored in
        // finally even if the wait fails.
        System.setErr(new PrintStream(log, true));
        Task<String> token;
        try {
            app.fetchAndSendFcmToken();
            // The test's own getToken task supplies the exception text expected in the captured
            // log.
            token = FirebaseMessaging.getInstance().getToken();
            await(token::isComplete);
            // shortWait leaves time for any upload, so an empty token map shows that none
            // happened.
            shortWait();
        } finally {
            System.setErr(stderr);
        }
        assertFalse(token.isSuccessful());
        assertTrue(log.toString().contains(token.getException().toString()));
        assertTrue(server.tokens().isEmpty());
    }
}
