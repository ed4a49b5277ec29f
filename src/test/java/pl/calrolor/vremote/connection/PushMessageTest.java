/*
 * Tests how the app handles FCM data pushes, which MainScreenTestBase.push delivers on their own
 * thread and follows by idling the main looper. Each push is a map with an eventType and, where
 * the type needs one, an eventData JSON string, built by event and controllerUsed. The tests check
 * that a controller-used push toasts only for a matching recent local click, and that connect and
 * disconnect pushes refresh the tray's dimming. They also check that an input status change swaps
 * a bound button's icon, and that an unknown type reaches the Crashlytics log, which
 * crashlyticsLog reads back from disk.
 */
package pl.calrolor.vremote.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.data.sql.dao.ClickButtonEventModelSqlDAO;
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus;
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent;

public class PushMessageTest extends MainScreenTestBase {
    @Test
    public void controllerUsedConfirmsThisDevicesClick() throws Throwable {
        MainActivity_ activity = openMainScreen();
        tap(trayButton(activity, "Otwórz"), 1);
        await(() -> server.presses().size() == 1);

        // The push names serial 41001 and the tapped channel 1, so the toast joins the receiver
        // name with the serial in parentheses, the enabled_small string and the button title.
        push(controllerUsed(41001, "[1]"));
        assertEquals("Brama wjazdowa (41001)" + app.getString(R.string.enabled_small) + "Otwórz",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controllerUsedToastNeedsRecentClickOnThatChannel() throws Throwable {
        sync();
        ClickButtonEventModelSqlDAO clicks = app.getAppDatabase().clickButtonEventDAO();
        // No click is stored yet, so this push toasts nothing.
        push(controllerUsed(41001, "[1]"));
        // A click on channel 1 that is five minutes old still does not confirm the push.
        clicks.insert(new ClickButtonEvent(0, "1", GATE, "1", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)));
        push(controllerUsed(41001, "[1]"));
        // A click on channels 2 and 10 is no click on channel 1.
        clicks.insert(ClickButtonEvent.Companion.create("2", GATE, "2,10"));
        push(controllerUsed(41001, "[1]"));
        // The channel 2 click does not match this push for serial 41002.
        push(controllerUsed(41002, "[2]"));
        assertEquals(0, ShadowToast.shownToastCount());

        // Channel 2 of 41001 matches the recent click on 2,10 and toasts once; the repeat push
        // toasts nothing, and both stored clicks are gone afterwards.
        push(controllerUsed(41001, "[2]"));
        push(controllerUsed(41001, "[2]"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(clicks.getAll().isEmpty());
        // An empty channel list toasts even though no click is stored.
        push(controllerUsed(41001, "[]"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void receiverConnectedOrDisconnectedSyncsTheTray() throws Throwable {
        MainActivity_ activity = openMainScreen();
        assertEquals(1f, trayButton(activity, "Otwórz").getAlpha(), 0f);

        // The live flag changes what the server reports; the push makes the tray refresh, and the
        // gate's buttons dim to half alpha while it is offline.
        server.setLive(GATE, false);
        push(event("ReceiverDisconnected", null));
        await(() -> trayButton(activity, "Otwórz").getAlpha() == .5f);
        server.setLive(GATE, true);
        push(event("ReceiverConnected", null));
        await(() -> trayButton(activity, "Otwórz").getAlpha() == 1f);
    }

    @Test
    public void inputStatusChangeShowsOnBoundButtons() throws Throwable {
        MainActivity_ activity = openMainScreen();
        // The gate's first button is bound to input status, and the stored status 2 for 41001
        // shows as triggered.
        assertEquals(R.drawable.triggered, statusIcon(activity));

        // Status 1 for the same serial switches the icon to not_triggered.
        push(event("InputStatusChange", "{\"ReceiverSerialNumber\":41001,\"InputStatus\":1}"));
        await(() -> statusIcon(activity) == R.drawable.not_triggered);
    }

    @Test
    public void otherPushesAreOnlyLogged() throws Throwable {
        sync();
        // Serial 41003 has no stored status, and the change adds no row for it.
        push(event("InputStatusChange", "{\"ReceiverSerialNumber\":41003,\"InputStatus\":2}"));
        for (ButtonInputStatus status : app.getAppDatabase().buttonInputStatusDAO().getAll()) {
            assertTrue(status.getReceiverSerialNumber() != 41003);
        }
        push(event("ReceiverRenamed", null));
        // Crashlytics writes its log on its own thread, so the test polls the files until the
        // wrong-type line appears.
        await(() -> crashlyticsLog().contains("Wrong push type: ReceiverRenamed"));
        // A push with no eventType writes no line naming the key.
        push(new HashMap<>());
        assertFalse(crashlyticsLog().contains("eventType"));
    }

    private static Map<String, String> event(String type, String data) {
        Map<String, String> push = new HashMap<>();
        push.put("eventType", type);
        // eventData is left out when null, as the connect and disconnect pushes carry none.
        if (data != null) {
            push.put("eventData", data);
        }
        return push;
    }

    /**
     * channels is JSON array text such as [1] or [], spliced in as it is.
     */
    private static Map<String, String> controllerUsed(int serial, String channels) {
        return event("VirtualRemoteControllerUsed",
                "{\"ReceiverSerialNumber\":" + serial + ",\"ChannelsActivated\":" + channels + "}");
    }

    /** The drawable of the gate's first button's input status, which binds to the receiver's input. */
    private static int statusIcon(MainActivity_ activity) {
        return shadowOf(trayButton(activity, "Otwórz").findViewById(R.id.buttonInputStatusIcon).getBackground())
                .getCreatedFromResId();
    }

    /** What Crashlytics keeps of its log calls, in the files of the app Firebase started with. */
    private static String crashlyticsLog() {
        StringBuilder log = new StringBuilder();
        // Each directory under the Firebase app's files dir may hold an open-sessions folder; the
        // userlog file of each session is appended in turn.
        for (File dir : FirebaseApp.getInstance().getApplicationContext().getFilesDir().listFiles()) {
            File sessions = new File(dir, "open-sessions");
            // A missing open-sessions folder contributes nothing instead of failing.
            for (File session : sessions.isDirectory() ? sessions.listFiles() : new File[0]) {
                File userlog = new File(session, "userlog");
                try {
                    log.append(new String(Files.readAllBytes(userlog.toPath()), StandardCharsets.UTF_8));
                } catch (IOException noLogYet) {
                    // Crashlytics writes the file on its own thread.
                }
            }
        }
        return log.toString();
    }
}
