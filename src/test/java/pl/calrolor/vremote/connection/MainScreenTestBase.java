package pl.calrolor.vremote.connection;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

import java.util.Map;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.android.push.DtmFirebaseMessagingService;
import pl.calrolor.vremote.android.view.ReceiverButtonView;

/** The main screen as it opens behind the gate, its buttons, and pushes as FCM delivers them. */
public abstract class MainScreenTestBase extends AppTestBase {

    /** Opens the main screen with the network up and waits for both syncs that its start runs. */
    protected MainActivity_ openMainScreen() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        setNetwork(true);
        awaitSyncs();
        return activity;
    }

    /** Gives answers already on their way half a second to arrive. */
    protected static void shortWait() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Sets the device's network and sends the sticky broadcast the system sends when it changes. */
    protected void setNetwork(boolean online) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        if (!online) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a data push on a thread of its own, as FCM calls the service; what it throws fails the test. */
    protected void push(Map<String, String> data) throws Throwable {
        DtmFirebaseMessagingService service = Robolectric.setupService(DtmFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage.Builder("to").setData(data).build();
        Throwable[] thrown = {null};
        Thread fcm = new Thread(() -> {
            try {
                service.onMessageReceived(message);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        fcm.start();
        fcm.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ReceiverButtonView findButton(View view, String title) {
        if (view instanceof ReceiverButtonView) {
            TextView label = view.findViewById(R.id.buttonTitle);
            return title.contentEquals(label.getText()) ? (ReceiverButtonView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ReceiverButtonView found = findButton(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tray's button with this title, once the tray shows it. */
    protected static ReceiverButtonView trayButton(MainActivity_ activity, String title) {
        await(() -> findButton(activity.findViewById(R.id.realReceiversList), title) != null);
        return findButton(activity.findViewById(R.id.realReceiversList), title);
    }
}
