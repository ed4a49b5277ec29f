/*
 * Drives the add-button screen through Robolectric against the test server: a dashboard named
 * Garden is created, and its tab opens the screen with the tab name passed as the "viewName"
 * extra. The first test copies the gate's "Zamknij" button onto Garden with a new look and a
 * double-click trigger. It waits for the stored row, then returns to the main screen and
 * double-taps the new button until the server records one press. The second test opens the screen
 * straight from an intent and checks that save refuses a blank title and a button Garden already
 * holds, keeping the screen open.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.AddButtonActivity_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonBackground;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonIcon;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.UserDashboard;

public class AddButtonActivityTest extends HomeScreenTestBase {

    private static final String GATE_LABEL = "Brama wjazdowa (41001)";

    @Test
    public void addsButtonToDashboardTabAndPressesIt() {
        UserDashboardDao_.getInstance_(app).add("Garden");
        openMain();
        selectTab("Garden");
        // The assertion shows that the add option carries the selected tab's name, so the new
        // button lands on that dashboard.
        Intent intent = option(R.id.globalViewAddButton);
        assertEquals("Garden", intent.getStringExtra("viewName"));
        // The controller is kept, not only the activity, so the test can move the screen through
        // pause and stop after the save click.
        ActivityController<AddButtonActivity_> adder = Robolectric.buildActivity(AddButtonActivity_.class, intent).setup();
        AddButtonActivity_ screen = adder.get();
        choose(screen, GATE_LABEL, "Zamknij");
        compose(screen.findViewById(R.id.addButtonComposeView), R.id.addButtonButtonDisplayTitle, "Shut",
                ButtonBackground.RED, ButtonIcon.GATE_1, ButtonTrigger.DOUBLE_CLICK);
        screen.findViewById(R.id.newButtonSave).performClick();
        // The screen closes at once; the save goes on.
        adder.pause().stop();
        // The save outlives the closed screen, so the test polls the database until Garden holds
        // exactly one button.
        await(() -> garden().getButtons().size() == 1);

        ReceiverButton saved = garden().getButtons().get(0);
        // Icon, background and trigger are stored as enum names. Number "2" is that of the chosen
        // "Zamknij" button, and the copy keeps one channel.
        assertEquals(Arrays.asList("Shut", "GATE_1", "RED", "DOUBLE_CLICK", "2", 1),
                Arrays.asList(saved.getDisplayTitle(), saved.getIcon(), saved.getButtonBackground(),
                        saved.getButtonTrigger(), saved.getNumber(), saved.getChannels().size()));
        back();
        await(() -> button("Shut") != null);
        // Two taps, because the trigger was set to DOUBLE_CLICK; a single tap would not reach one
        // press.
        tap(button("Shut"), 2);
        await(() -> server.presses().size() == 1);
        // The press names the receiver by its GUID and the button by its number, as strings.
        assertEquals(GATE, server.presses().get(0).get("ReceiverGuid").asText());
        assertEquals("2", server.presses().get(0).get("ButtonNumber").asText());
    }

    /** Save refuses a blank title, and a button the dashboard already holds, and keeps the screen open. */
    @Test
    public void refusesBlankTitleAndButtonAlreadyOnDashboard() {
        // Here the main screen opens before Garden exists. The duplicate is then written straight
        // to the database rather than through the screen.
        openMain();
        UserDashboardDao_.getInstance_(app).add("Garden");
        // The gate's first button, reassigned to Garden, is the one save must later see as already
        // present.
        ReceiverButton open = ReceiverDao_.getInstance_(app).getButtonsByQr(GATE).get(0);
        app.getAppDatabase().buttonDAO().insertNewWithChannels(app.getAppDatabase(), open.updateDashboardId(garden()));
        AddButtonActivity_ screen = Robolectric.buildActivity(AddButtonActivity_.class,
                AddButtonActivity_.intent(app).extra("viewName", "Garden").get()).setup().get();
        choose(screen, GATE_LABEL, open.getTitle());

        ((EditText) screen.findViewById(R.id.addButtonButtonDisplayTitle)).setText(" ");
        // A single space counts as blank. The toast joins the general correction message with the
        // name of the faulty field.
        screen.findViewById(R.id.newButtonSave).performClick();
        assertEquals(app.getString(R.string.correct_the_data_add) + " " + app.getString(R.string.display_title),
                ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.addButtonButtonDisplayTitle)).setText("Open");
        // With a valid title, the only grounds left for refusal is the duplicate.
        screen.findViewById(R.id.newButtonSave).performClick();
        assertEquals(app.getString(R.string.button_already_in), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(1, garden().getButtons().size());
    }

    /**
     * Looked up by name on every call, so each assertion sees the current row.
     */
    private UserDashboard garden() {
        return app.getAppDatabase().dashboardDAO().findByName("Garden");
    }
}
