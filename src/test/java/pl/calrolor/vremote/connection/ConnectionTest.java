/*
 * Tests Connection's download of receiver settings from the test cloud server into the app's
 * database, and the API's licence calls. download() records the listener's callbacks in order and
 * waits for two of them, so each test sees started followed by success or error. The stored
 * receivers, buttons, control bindings and input statuses are read back and compared as sorted
 * strings. Other tests change what the server serves, or point the server property at a stopped
 * server, and then check what a new download stores.
 */
package pl.calrolor.vremote.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import cloudapi.CloudApiServer;
import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.connection.model.RegisterInfoResult;
import pl.calrolor.vremote.connection.model.RegisterMobileCodeRequest;
import pl.calrolor.vremote.data.dao.UserDashboardDao;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class ConnectionTest extends AppTestBase {

    /**
     * Guid of the second receiver the server serves for this device, next to GATE.
     */
    private static final String GARAGE = "5f0c2a7e-1d3b-4e8a-9c61-2b7d40a1c002";

    /** Downloads as MainActivity.refreshData does and returns the listener's calls in order. */
    private List<String> download() {
        List<String> calls = new ArrayList<>();
        Connection_.getInstance_(app).downloadReceiversSettings(new IOnDownloadReceiversSettingsListener() {
            public void onDownloadReceiversSettingsSuccessfully(boolean showInfo) {
                calls.add("success");
            }

            public void onDownloadReceiversSettingsError() {
                calls.add("error");
            }

            public void onDownloadReceiversSettingsStarted() {
                calls.add("started");
            }
        });
        // Two entries are expected because the listener reports a start and then one outcome.
        await(() -> calls.size() == 2);
        return calls;
    }

    @Test
    public void downloadStoresThisDevicesReceivers() {
        assertEquals("[started, success]", download().toString());

        AppDatabase db = app.getAppDatabase();
        // QRs are sorted so the assertion does not depend on the order the DAO returns them.
        assertEquals("[" + GATE + ", " + GARAGE + "]", db.receiverDAO().getAllQrs().stream().sorted().collect(Collectors.toList()).toString());
        List<ReceiverButton> buttons = db.receiverDAO().getByQr(GATE).getButtons();
        // Each button is shown as number, title and comma-joined channels; button 3's title is "3"
        // and button 4 has no channels, so its entry ends with a colon.
        assertEquals("[1 Otwórz:1, 2 Zamknij:2, 3 3:1,2, 4 Stan bramy:]", buttons.stream()
                .map(b -> b.getNumber() + " " + b.getTitle() + ":" + b.channelsAsString()).sorted().collect(Collectors.toList()).toString());
        assertEquals(3, db.receiverDAO().getByQr(GARAGE).getButtons().size());
        // Each binding is shown as receiver QR, button id, button number and whether its input
        // status is bound; the gate's button 4, for example, has id 104 and is bound.
        assertEquals("[" + GATE + " 101 1 true, " + GATE + " 102 2 false, " + GATE + " 104 4 true, " + GARAGE + " 201 1 false]",
                db.controlBindingDAO().getAll().stream()
                        .map(b -> b.getReceiverQr() + " " + b.getButtonId() + " " + b.getButtonNumber() + " " + b.isInputStatusBound())
                        .sorted().collect(Collectors.toList()).toString());
        // Input statuses are keyed by receiver serial number, each with the status the server
        // served.
        assertEquals("[41001=2, 41002=1]", db.buttonInputStatusDAO().getAll().stream()
                .map(s -> s.getReceiverSerialNumber() + "=" + s.getStatus()).sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void nextDownloadAddsUpdatesAndRemovesButtonsByNumber() {
        download();
        // Button 2 is copied to two dashboards, as the tray's menu copies it.
        AppDatabase db = app.getAppDatabase();
        UserDashboardDao dashboards = UserDashboardDao_.getInstance_(app);
        // Button 2 is fetched by id, and its dashboard copies keep number 2, which the next
        // download matches.
        ReceiverButton close = db.receiverDAO().getByQr(GATE).getButtonById(2);
        for (String name : new String[]{"Dom", "Praca"}) {
            dashboards.add(name);
            // Each copy gets the dashboard found by name and is inserted with its channels.
            db.buttonDAO().insertNewWithChannels(db, close.updateDashboardId(dashboards.getByNameOrOldMaybe(name).blockingGet()));
        }
        // Edits to the served nodes change the next download: the first entry, button 1, is
        // removed and the new first entry, button 2, is edited.
        ArrayNode served = server.buttons(GATE);
        served.remove(0);
        ((ObjectNode) served.get(0)).put("Description", "Zamknij teraz").putArray("Channels").add(3);
        // A new button 5 with channel 4 is appended; IsInputStatusBound is sent as the string
        // "false".
        served.addObject().put("Number", 5).put("Description", "Furtka").put("IsInputStatusBound", "false")
                .putArray("Channels").add(4);
        download();

        // Button 1 is gone, button 2 is updated by number, 3 and 4 are unchanged and 5 is new.
        assertEquals("[2 Zamknij teraz:3, 3 3:1,2, 4 Stan bramy:, 5 Furtka:4]", app.getAppDatabase().receiverDAO()
                .getByQr(GATE).getButtons().stream()
                .map(b -> b.getNumber() + " " + b.getTitle() + ":" + b.channelsAsString()).sorted().collect(Collectors.toList()).toString());
        // Both dashboard copies of button 2 take the new title and channel; the list is left
        // unsorted because its two entries are equal.
        assertEquals("[2 Zamknij teraz:3, 2 Zamknij teraz:3]", db.buttonDAO().getAllFromDashboardsByQr(GATE).stream()
                .map(b -> b.getNumber() + " " + b.getTitle() + ":" + b.channelsAsString()).collect(Collectors.toList()).toString());
    }

    @Test
    public void failedDownloadReportsErrorAndTheNextOneDownloads() throws Exception {
        // A server started and stopped at once leaves a base URL where nothing answers, so the
        // download fails.
        CloudApiServer gone = CloudApiServer.start(0);
        gone.stop();
        // The test redirects the next download by setting this system property.
        System.setProperty(Connection.SERVER_PROPERTY, gone.baseUrl());
        assertEquals("[started, error]", download().toString());
        // A failed download stores no receivers.
        assertEquals(0, app.getAppDatabase().receiverDAO().getAllQrs().size());

        // Pointing the property back at the live server lets the next download succeed after the
        // error.
        System.setProperty(Connection.SERVER_PROPERTY, server.baseUrl());
        assertEquals("[started, success]", download().toString());
        assertEquals(2, app.getAppDatabase().receiverDAO().getAllQrs().size());
    }

    @Test
    public void licenceCallsAreRefused() {
        DtmApi api = Connection_.getInstance_(app).getApi();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Integer> freeDays = new AtomicReference<>();
        // ActivityCallback needs an activity, so a plain one is built and set up above.
        api.freeDaysRemaining(DEVICE_ID, new ActivityCallback<Integer>(activity) {
            @Override
            public void onSafeSuccess(Integer result) {
                freeDays.set(result);
            }
        });
        AtomicReference<Boolean> registered = new AtomicReference<>();
        api.registerMobileCode(RegisterMobileCodeRequest.create(DEVICE_ID, "MOBILE-CODE-1"), new DefaultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                registered.set(result);
            }
        });
        // Both callbacks are asynchronous, so the test waits until each result is set.
        await(() -> freeDays.get() != null && registered.get() != null);
        // The server answers the licence calls with no free days and a refused registration.
        assertEquals(0, (int) freeDays.get());
        assertFalse(registered.get());

        // The synchronous registration info call returns a non-zero status and no mobile code.
        RegisterInfoResult info = api.getRegistrationInfoSync(DEVICE_ID, "", "MOBILE-CODE-1");
        assertNotEquals(0, info.Status);
        assertNull(info.MobileCode);
    }
}
