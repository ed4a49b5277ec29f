package pl.calrolor.vremote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cloudapi.CloudApiServer;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.DtmApplication_;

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

    /** Runs the main looper until the condition holds, while the network and io threads work. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
