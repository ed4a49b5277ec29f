/*
 * Runs the car app service and its session under the car app testing library, against the test
 * server. startCar builds the service, sets up its session on a TestCarContext and returns the top
 * screen resumed. The helpers tab, items, title and press read and click the list or grid that the
 * main screen's current tab shows, in whichever form it has. Tests check that chosen buttons and
 * the receiver tray are shown and send presses, how grid mode and offline receivers are handled,
 * and that broadcasts from the phone app rebuild the shown template.
 */
package pl.calrolor.vremote.android.automotive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Item;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.TabTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.android.automotive.screen.DetailsScreen;
import pl.calrolor.vremote.android.automotive.screen.MainScreen;
import pl.calrolor.vremote.android.automotive.service.VpilotCarService_;
import pl.calrolor.vremote.android.automotive.service.VpilotSession_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.sql.models.RealReceiver;

public class CarAppTest extends AppTestBase {
    /**
     * Second receiver id, made live or left offline to check how offline receivers are shown.
     */
    private static final String GARAGE = "5f0c2a7e-1d3b-4e8a-9c61-2b7d40a1c002";

    private TestCarContext car;
    private VpilotCarService_ service;

    /** Starts the car service through its `_` and opens its session on the car that app-testing plays. */
    private ScreenController startCar() {
        service = Robolectric.buildService(VpilotCarService_.class).create().get();
        car = TestCarContext.createCarContext(app);
        SessionController session = new SessionController(service.getSession(), car, new Intent());
        // The service made its session, and the session its first screen, on the session's own context,
        // which a real host attaches later; SessionController swaps in the test's car instead, so the
        // session is set up again (its `_`'s rebind) to build that screen on the car.
        ((VpilotSession_) service.getSession()).rebind(service);
        // Once the session is CREATED, the top of the test screen manager holds the first screen,
        // which is then resumed so it returns templates.
        session.moveToState(Lifecycle.State.CREATED);
        return new ScreenController(car.getCarService(TestScreenManager.class).getTop()).moveToState(Lifecycle.State.RESUMED);
    }

    private static Template tab(MainScreen main) {
        // The main screen's template is a TabTemplate; this returns the content of the selected
        // tab.
        return ((TabTemplate) main.onGetTemplate()).getTabContents().getTemplate();
    }

    private static List<Item> items(Template template) {
        // Both forms are read through their single list; any other template type makes the cast
        // fail.
        return template instanceof ListTemplate ? ((ListTemplate) template).getSingleList().getItems()
                : ((GridTemplate) template).getSingleList().getItems();
    }

    private static String title(Item item) {
        // Rows and grid items each carry their own title and click delegate, so this helper and
        // press both branch on the type.
        return (item instanceof Row ? ((Row) item).getTitle() : ((GridItem) item).getTitle()).toString();
    }

    private static void press(Item item) {
        (item instanceof Row ? ((Row) item).getOnClickDelegate() : ((GridItem) item).getOnClickDelegate())
                .sendClick(new OnDoneCallback() { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(Intent intent) {
        // Limits the broadcast to this package so the app's receivers get it, then idles to
        // deliver it.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carShowsChosenButtonsAndReceiversAndSendsPresses() {
        sync();
        CarButtons.add(app, GATE, "1", null);
        // GARAGE is made live on the server before start so the service's own sync sees it online.
        server.setLive(GARAGE, true);
        MainScreen main = (MainScreen) startCar().getScreen();
        // The service loads the car's buttons and the receivers, and its own sync brings the garage online.
        await(() -> service.getButtonsList().size() == 1 && service.getReceiversList().stream().allMatch(RealReceiver::isLive));

        // The first tab shows the chosen buttons, here the one for GATE titled Otwórz.
        Item favorite = items(tab(main)).get(0);
        assertEquals("Otwórz", title(favorite));
        press(favorite);
        await(() -> server.presses().size() == 1);
        assertEquals("1", server.presses().get(0).get("ButtonNumber").asText());

        ((TabTemplate) main.onGetTemplate()).getTabCallbackDelegate().sendTabSelected("Tray", new OnDoneCallback() { });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(items(tab(main)).stream().allMatch(row -> ((Row) row).isEnabled()));
        assertEquals("Brama wjazdowa (41001)", title(items(tab(main)).get(0)));
        press(items(tab(main)).get(0));

        // Pressing a receiver row pushes its details screen, which lists four buttons.
        DetailsScreen details = (DetailsScreen) car.getCarService(TestScreenManager.class).getTop();
        List<Item> buttons = items(details.onGetTemplate());
        assertEquals(4, buttons.size());
        // The second item sends button 2 of GATE.
        press(buttons.get(1));
        await(() -> server.presses().size() == 2);
        assertEquals(GATE, server.presses().get(1).get("ReceiverGuid").asText());
        assertEquals("2", server.presses().get(1).get("ButtonNumber").asText());
    }

    @Test
    public void favoritesShowInStoredModeAndOfflineOnesAreNotSent() {
        sync();
        CarButtons.add(app, GATE, "1", null);
        CarButtons.add(app, GARAGE, "1", null);
        // Storing grid mode before start makes the favorites tab a grid.
        new Settings_(app).edit().aaGridView().put(true).apply();
        MainScreen main = (MainScreen) startCar().getScreen();
        await(() -> service.getButtonsList().size() == 2 && service.getReceiversList().size() == 2);

        assertTrue(tab(main) instanceof GridTemplate);
        GridItem garage = (GridItem) items(tab(main)).get(1);
        // GARAGE was never made live, so its grid item reads Offline.
        assertEquals("Offline", garage.getText().toString());
        // Pressing an offline item sends nothing; the final check counts only one press.
        press(garage);
        // The mode changes while a receiver's details are in front; the main screen shows it on return.
        ((TabTemplate) main.onGetTemplate()).getTabCallbackDelegate().sendTabSelected("Tray", new OnDoneCallback() { });
        shadowOf(Looper.getMainLooper()).idle();
        press(items(tab(main)).get(0));
        // The mode broadcast turns grid mode off while the details screen is on top. Popping back
        // and reselecting Favorite then shows the list form.
        broadcast(new Intent("pl.calrolor.vremote.grid_mode_changed").putExtra("grid_mode", false));
        car.getCarService(TestScreenManager.class).pop();
        ((TabTemplate) main.onGetTemplate()).getTabCallbackDelegate().sendTabSelected("Favorite", new OnDoneCallback() { });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tab(main) instanceof ListTemplate);
        Row row = (Row) items(tab(main)).get(1);
        // In list form, the offline receiver's row has "offline" in its title and is disabled.
        assertEquals("Góra (offline)", title(row));
        assertFalse(row.isEnabled());
        // The disabled row's press is not sent, so only GATE's press reaches the server.
        press(row);
        press(items(tab(main)).get(0));
        await(() -> server.presses().size() == 1);
        assertEquals(GATE, server.presses().get(0).get("ReceiverGuid").asText());
    }

    @Test
    public void broadcastsUpdateTheScreen() {
        // No explicit sync is done here; the service's own loading has to bring both receivers in.
        ScreenController host = startCar();
        MainScreen main = (MainScreen) host.getScreen();
        await(() -> service.getReceiversList().size() == 2);

        CarButtons.add(app, GATE, "1", null);
        // The changed broadcast makes the screen reload the dashboard buttons, so the new one
        // shows in the last template.
        broadcast(new Intent("pl.calrolor.vremote.android_auto_changed"));
        await(() -> items(shown(host)).size() == 1);

        // GATE goes offline on the server and is synced. The download-complete broadcast then
        // rebuilds the Tray tab with GATE's row disabled.
        server.setLive(GATE, false);
        sync();
        ((TabTemplate) main.onGetTemplate()).getTabCallbackDelegate().sendTabSelected("Tray", new OnDoneCallback() { });
        broadcast(new Intent("pl.calrolor.vremote.downloaded_complete_action.no_info"));
        await(() -> !((Row) items(shown(host)).get(0)).isEnabled());

        // Setting the session up again while its main screen is shown keeps the updates on that screen.
        ((VpilotSession_) service.getSession()).rebind(service);
        // Each of these broadcasts must make the screen return exactly one more template.
        for (String action : new String[]{"pl.calrolor.vremote.input_statuses_changed", ConnectivityManager.CONNECTIVITY_ACTION}) {
            int before = host.getTemplatesReturned().size();
            broadcast(new Intent(action));
            assertEquals(before + 1, host.getTemplatesReturned().size());
        }
    }

    /** The template the host was given last. */
    private static Template shown(ScreenController host) {
        // The last returned template is a TabTemplate, and its current tab content is what the
        // tests check.
        List<Template> returned = host.getTemplatesReturned();
        return ((TabTemplate) returned.get(returned.size() - 1)).getTabContents().getTemplate();
    }
}
