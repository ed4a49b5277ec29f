package pl.calrolor.vremote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cloudapi.CloudApiServer;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.connection.IOnDownloadReceiversSettingsListener;
import pl.calrolor.vremote.connection.ReceiversDownloader;
import pl.calrolor.vremote.connection.ReceiversDownloader_;

/**
 * The app as the phone runs it, against the cloud API stand-in: this device's id is the one the
 * stand-in's receivers are registered to, and the app's singletons start anew in every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "00000000feedbeef";
    protected static final String GATE = "5f0c2a7e-1d3b-4e8a-9c61-2b7d40a1c001";
    private static final String[] SINGLETONS = {"android.DtmApplication_", "util.DeviceUtil_",
            "connection.Connection_", "connection.ReceiversDownloader_", "connection.ButtonClickTransceiver_",
            "data.dao.ReceiverDao_", "data.dao.UserDashboardDao_", "data.dao.WidgetButtonDao_",
            "data.BindingStatusesManager_"};

    protected CloudApiServer server;
    protected DtmApplication app;

    @Before
    public void startServer() throws Exception {
        server = CloudApiServer.start(0);
        System.setProperty("vremote.server", server.baseUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "feedbeef");
        app = DtmApplication_.getInstance();
    }

    @After
    public void stopServer() throws Exception {
        // A sync still under way would report its end into the next test.
        awaitSyncs();
        server.stop();
        for (String name : SINGLETONS) {
            for (Field field : Class.forName("pl.calrolor.vremote." + name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && field.getType().getName().startsWith("pl.calrolor.vremote.")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Syncs the receivers as the app does, without a screen, and waits until it has succeeded. */
    protected void sync() {
        boolean[] done = {false};
        Connection_.getInstance_(app).downloadReceiversSettings(new IOnDownloadReceiversSettingsListener() {
            @Override
            public void onDownloadReceiversSettingsStarted() {
            }

            @Override
            public void onDownloadReceiversSettingsSuccessfully(boolean showInfo) {
                done[0] = true;
            }

            @Override
            public void onDownloadReceiversSettingsError() {
                throw new AssertionError("sync failed");
            }
        });
        await(() -> done[0]);
    }

    /**
     * Waits until every sync asked for so far has run and its end has reached the screen: the
     * downloader runs them one after another on its own thread, so a mark posted after them runs
     * after them.
     */
    protected void awaitSyncs() {
        CountDownLatch done = new CountDownLatch(1);
        try {
            Field handler = ReceiversDownloader.class.getDeclaredField("downloadHandler");
            handler.setAccessible(true);
            ((Handler) handler.get(ReceiversDownloader_.getInstance_(app))).post(done::countDown);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        await(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finger taps in quick succession; a single tap is confirmed once the double-tap time has passed. */
    protected static void tap(View view, int times) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++, t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds, while the network and io threads work. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
