/*
 * Exercises the phone-side screen that picks buttons for the car dashboard. Each test syncs
 * receivers first, builds the screen with start, and waits until its list shows a given number of
 * rows, while CarButtons seeds or reads the chosen buttons. The tests cover adding a button
 * through AddButtonActivity_, editing and removing it through the row's overflow menu, the grid
 * switch, and a button whose trigger is not a plain tap. Changes are announced by broadcasts,
 * which the tests read back from the shadow application.
 */
package pl.calrolor.vremote.android.automotive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.AddButtonActivity_;
import pl.calrolor.vremote.android.activity.AndroidAutoActivity_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;

public class AndroidAutoActivityTest extends AppTestBase {
    /**
     * Broadcast action expected after each change to the chosen buttons.
     */
    private static final String CHANGED = "pl.calrolor.vremote.android_auto_changed";

    /**
     * Kept as a controller so tests can pause, resume or destroy the screen.
     */
    private ActivityController<AndroidAutoActivity_> screen;
    private RecyclerView list;

    @Before
    public void syncReceivers() {
        // Spinners tell their listener of a selection as the framework does, with the chosen row's view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Syncs receivers from the test server so the add-button spinner and the press lookups
        // have data.
        sync();
    }

    @After
    public void plainSpinners() {
        // Clearing the property keeps real spinner selection from leaking into other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Builds the screen from its generated intent and polls until the adapter is set and the list
     * holds the expected number of rows, because loading is asynchronous.
     */
    private void start(int listed) {
        screen = Robolectric.buildActivity(AndroidAutoActivity_.class, AndroidAutoActivity_.intent(app).get()).setup();
        list = screen.get().findViewById(R.id.androidAutoList);
        await(() -> list.getAdapter() != null && list.getChildCount() == listed);
    }

    @Test
    public void chosenButtonIsListedAndPressed() {
        start(0);
        ((Toolbar) screen.get().findViewById(R.id.mainToolbar)).getMenu().performIdentifierAction(R.id.androidAutoAddButton, 0);
        Intent add = shadowOf(screen.get()).getNextStartedActivity();
        // The add-button screen is started with the androidauto extra set.
        assertTrue(add.getBooleanExtra("androidauto", false));

        AddButtonActivity_ adder = Robolectric.buildActivity(AddButtonActivity_.class, add).setup().get();
        Spinner receivers = adder.findViewById(R.id.addButtonReceiverSpinner);
        await(() -> receivers.getAdapter() != null);
        // Selects the receiver whose label starts with Brama. With real spinner selection the
        // listener fires, which fills the title field.
        for (int i = 0; i < receivers.getCount(); i++) {
            if (receivers.getItemAtPosition(i).toString().startsWith("Brama")) receivers.setSelection(i);
        }
        EditText title = adder.findViewById(R.id.addButtonButtonDisplayTitle);
        // Waits for the title Otwórz to be filled in for the chosen receiver before saving.
        await(() -> title.getText().toString().equals("Otwórz"));
        adder.findViewById(R.id.newButtonSave).performClick();
        await(() -> CarButtons.onDashboard(app).size() == 1);

        // Clears earlier broadcasts so that index 0 below is the one sent on resume.
        shadowOf(app).clearBroadcastIntents();
        // Pausing and resuming makes the screen reload the dashboard buttons and broadcast the
        // change.
        screen.pause().resume();
        await(() -> list.getChildCount() == 1);
        assertEquals(CHANGED, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Tapping the row sends a press, which the server records with the receiver id and the
        // button number.
        tap(list.getChildAt(0), 1);
        await(() -> server.presses().size() == 1);
        assertEquals(GATE, server.presses().get(0).get("ReceiverGuid").asText());
        assertEquals("1", server.presses().get(0).get("ButtonNumber").asText());
    }

    @Test
    public void menuEditsAndRemovesTheButton() {
        // Seeds one dashboard button for GATE, button 1, with a null trigger, before the screen
        // starts.
        CarButtons.add(app, GATE, "1", null);
        start(1);
        chooseFromMenu(R.string.edit);
        await(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.editReceiverButtonDisplayTitle)).setText("Brama");
        // Cleared so that the edit's broadcast lands at index 0 and the delete's at index 1.
        shadowOf(app).clearBroadcastIntents();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> CarButtons.onDashboard(app).get(0).getDisplayTitle().equals("Brama"));
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(CHANGED, shadowOf(app).getBroadcastIntents().get(0).getAction());

        chooseFromMenu(R.string.delete);
        // Deleting removes the button both from storage and from the list.
        await(() -> CarButtons.onDashboard(app).isEmpty() && list.getChildCount() == 0);
        assertEquals(app.getString(R.string.removed_button) + "Otwórz", ShadowToast.getTextOfLatestToast());
        assertEquals(CHANGED, shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    /**
     * Opens the first row's overflow popup and clicks the entry whose text equals the given string
     * resource; if no entry matches, nothing is clicked.
     */
    private void chooseFromMenu(int item) {
        list.getChildAt(0).findViewById(R.id.buttonOverflowIcon).performClick();
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        String label = app.getString(item);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).toString().equals(label)) menu.performItemClick(null, i, i);
        }
    }

    /**
     * Descends through first children until it finds a ListView. A view that is neither a ListView
     * nor a ViewGroup makes the cast throw ClassCastException.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        ViewGroup group = (ViewGroup) view;
        return findList(group.getChildAt(0));
    }

    @Test
    public void gridSwitchStoresTheChoiceAndTellsTheCar() {
        // Counts registered receivers before the screen starts, so that destroying it can be
        // checked to unregister every receiver it registered.
        int before = shadowOf(app).getRegisteredReceivers().size();
        start(0);
        SwitchCompat grid = screen.get().findViewById(R.id.androidAutoGridViewSwitch);
        shadowOf(app).clearBroadcastIntents();
        tap(grid, 1);
        // One tap turns grid mode on, stores it in settings and broadcasts the mode in a grid_mode
        // extra.
        assertTrue(new Settings_(app).aaGridView().get());
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("pl.calrolor.vremote.grid_mode_changed", told.getAction());
        assertTrue(told.getBooleanExtra("grid_mode", false));

        screen.pause().stop().destroy();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void pressOtherThanTheTriggerIsRefusedWithItsMessage() {
        // A button that needs a long click: a plain tap is refused with a toast naming the needed
        // trigger, and nothing reaches the server.
        CarButtons.add(app, GATE, "1", ButtonTrigger.LONG_CLICK);
        start(1);
        tap(list.getChildAt(0), 1);
        assertEquals(app.getString(R.string.button_activated_via) + app.getString(R.string.button_trigger_long_click),
                ShadowToast.getTextOfLatestToast());
        assertTrue(server.presses().isEmpty());
    }
}
