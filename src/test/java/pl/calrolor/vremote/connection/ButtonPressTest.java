/*
 * Robolectric tests of pressing receiver buttons. A tap or long press on a tray or dashboard
 * button either sends a press to the test cloud server and stores a click event, or only shows a
 * toast naming the gesture the button expects. Each test opens the main screen through
 * MainScreenTestBase and acts on views found by their title. It then polls the server's recorded
 * presses or the toast shadow before asserting. One test drives ButtonClickTransceiver directly to
 * map server answers to toasts, and another checks that losing the network dims the buttons to
 * half alpha.
 */
package pl.calrolor.vremote.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.android.composer.ButtonComposer;
import pl.calrolor.vremote.android.view.ReceiverButtonView;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class ButtonPressTest extends MainScreenTestBase {

    @Test
    public void trayTapSendsPressAndStoresClick() {
        MainActivity_ activity = openMainScreen();
        // A single tap matches the tray button's click trigger, so it sends at once.
        tap(trayButton(activity, "Otwórz"), 1);

        // Presses reach the server asynchronously, so the test polls the server's list until
        // exactly one has arrived before reading it.
        await(() -> server.presses().size() == 1);
        JsonNode press = server.presses().get(0);
        assertEquals(DEVICE_ID, press.get("VirtualControllerSerialNumber").asText());
        assertEquals(GATE, press.get("ReceiverGuid").asText());
        assertEquals("1", press.get("ButtonNumber").asText());
        assertEquals("Ok", press.get("Status").asText());
        // The press is also logged locally: button 1 Otwórz maps to channel 1, so the stored
        // event's channels string is "1".
        List<ClickButtonEvent> clicks = app.getAppDatabase().clickButtonEventDAO().getAll();
        assertEquals(1, clicks.size());
        assertEquals(GATE, clicks.get(0).getReceiverQr());
        assertEquals("1", clicks.get(0).getChannels());
    }

    @Test
    public void dashboardButtonSendsOnlyOnItsStoredTrigger() {
        // The copy's stored trigger is long click, so a plain tap must not send.
        MainActivity_ activity = openWithDashboardButton(ButtonTrigger.LONG_CLICK);
        ReceiverButtonView button = dashboardButton(activity);
        tap(button, 1);
        // The toast joins the "activated via" prefix and the name of the stored trigger, here long
        // click.
        assertEquals(app.getString(R.string.button_activated_via) + app.getString(R.string.button_trigger_long_click),
                ShadowToast.getTextOfLatestToast());
        // Only the long press matches the trigger, and it yields exactly one press and one stored
        // click.
        longPress(button);

        await(() -> server.presses().size() == 1);
        assertEquals("1", server.presses().get(0).get("ButtonNumber").asText());
        assertEquals(1, app.getAppDatabase().clickButtonEventDAO().getAll().size());
    }

    @Test
    public void trayGestureOtherThanTheTriggerOnlyToasts() {
        MainActivity_ activity = openMainScreen();
        // With 2 passed to tap instead of 1, the gesture differs from the tray button's click
        // trigger, so only a toast naming click appears.
        tap(trayButton(activity, "Otwórz"), 2);
        assertEquals(app.getString(R.string.button_activated_via) + app.getString(R.string.button_trigger_click),
                ShadowToast.getTextOfLatestToast());
        // A long press is not the click trigger either, so neither gesture sends a press or stores
        // a click.
        longPress(trayButton(activity, "Otwórz"));
        assertTrue(server.presses().isEmpty());
        assertTrue(app.getAppDatabase().clickButtonEventDAO().getAll().isEmpty());
    }

    @Test
    public void answersShowTheToastsTheCodeMaps() {
        // No screen is opened here; the transceiver singleton is driven directly after sync.
        sync();
        ButtonClickTransceiver transceiver = ButtonClickTransceiver_.getInstance_(app);
        transceiver.sendButtonClick(GATE, "1", "1");
        await(() -> server.presses().size() == 1);
        // shortWait gives any answer toast time to appear, so a count of zero shows that a
        // successful press toasts nothing.
        shortWait();
        assertEquals(0, ShadowToast.shownToastCount());

        // Each case waits for exactly one new toast: button 9 is not on the gate, button 4 has an
        // empty channels string, an unregistered device gets no_receiver, and a stopped server
        // gives send_click_event_error.
        assertToast(R.string.no_receiver_button, () -> transceiver.sendButtonClick(GATE, "9", ""));
        assertToast(R.string.button_not_chanels_full, () -> transceiver.sendButtonClick(GATE, "4", ""));
        server.unregister(GATE, DEVICE_ID);
        assertToast(R.string.no_receiver, () -> transceiver.sendButtonClick(GATE, "1", "1"));
        server.stop();
        assertToast(R.string.send_click_event_error, () -> transceiver.sendButtonClick(GATE, "1", "1"));
        // All five sends are stored as clicks, so a click event is stored whatever the server
        // answers, even when it cannot be reached.
        assertEquals(5, app.getAppDatabase().clickButtonEventDAO().getAll().size());
    }

    @Test
    public void offlineDimsTrayAndDashboard() {
        MainActivity_ activity = openWithDashboardButton(ButtonTrigger.CLICK);
        assertEquals(1f, trayButton(activity, "Otwórz").getAlpha(), 0f);
        assertEquals(1f, dashboardButton(activity).getAlpha(), 0f);

        // Going offline sends the connectivity broadcast; the views update asynchronously, so the
        // test polls until both buttons reach half alpha.
        setNetwork(false);
        await(() -> trayButton(activity, "Otwórz").getAlpha() == .5f && dashboardButton(activity).getAlpha() == .5f);
        // The receiver's name label in the tray dims along with its buttons.
        View label = activity.findViewById(R.id.itemRealReceiverName);
        assertEquals(.5f, label.getAlpha(), 0f);
    }

    /** Copies the gate's first button, with this trigger, to a new dashboard, as the tray's menu does. */
    private MainActivity_ openWithDashboardButton(ButtonTrigger trigger) {
        sync();
        AppDatabase db = app.getAppDatabase();
        // Dashboard Dom is created first so that findByName can resolve its id for the copy.
        UserDashboardDao_.getInstance_(app).add("Dom");
        ButtonComposer.ButtonComposerData data = new ButtonComposer.ButtonComposerData();
        data.setButtonTrigger(trigger);
        // The gate's first stored button gets the trigger and the title "Dom: otwórz", and is
        // inserted with its channels before the screen opens.
        ReceiverButton open = ReceiverDao_.getInstance_(app).getByQr(GATE).getButtons().get(0);
        db.buttonDAO().insertNewWithChannels(db, open.update(data, "Dom: otwórz", db.dashboardDAO().findByName("Dom").getId()));
        return openMainScreen();
    }

    /** The button on the dashboard's page, which the pager opens as the user swipes to it. */
    private static ReceiverButtonView dashboardButton(MainActivity_ activity) {
        ViewPager pager = activity.findViewById(R.id.homeViewPager);
        // Selecting the page titled Dom lets its buttons be found; with no such page the loop
        // selects nothing and the await below never sees the button.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            if ("Dom".contentEquals(pager.getAdapter().getPageTitle(page))) {
                pager.setCurrentItem(page);
            }
        }
        // findButton searches the pager's whole view tree by label text, and it is called again
        // after the wait to return the view it found.
        await(() -> findButton(pager, "Dom: otwórz") != null);
        return findButton(pager, "Dom: otwórz");
    }

    private void assertToast(int text, Runnable press) {
        // The count is taken before the press, so an older latest toast cannot pass the check; the
        // test waits for exactly one more toast and then compares its text.
        int shown = ShadowToast.shownToastCount();
        press.run();
        await(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
