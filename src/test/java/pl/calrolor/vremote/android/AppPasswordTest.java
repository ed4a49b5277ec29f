/*
 * Tests the drawer's set-password and clear-password entries and the guard screen that asks for
 * the password at launch. submit fills both dialog fields, presses the positive button and returns
 * the latest toast, so each assertion reads the message of that attempt. The first test cancels
 * once, sees the menu rebuilt, and has wrong inputs refused with the dialog still open. A matching
 * pair is then saved, the two menu entries swap, and the guard shows its input and starts no
 * screen. The second test seeds a stored password, clears it by typing it in the first field, and
 * the guard then goes straight to the main screen.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.GuardActivity_;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.data.Settings_;

/** The app password, set and cleared from the drawer, and the gate that asks for it. */
public class AppPasswordTest extends HomeScreenTestBase {

    /** Types into the open password dialog and presses its positive button; returns the toast. */
    private static String submit(MaterialDialog dialog, String first, String second) {
        ((EditText) dialog.getCustomView().findViewById(R.id.passwordFirstInput)).setText(first);
        ((EditText) dialog.getCustomView().findViewById(R.id.passwordSecondInput)).setText(second);
        // If an attempt shows no toast, the text returned is the one left by an earlier attempt.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordSetInItsDialogIsAskedForByTheGate() {
        openMain();
        // Cancel tells the screen that no password was set, and it builds its menu anew.
        View setEntry = MainActivityTest.entry(main.get(), R.string.menu_set_pass);
        setEntry.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Runs pending main-thread work so the rebuilt menu exists before it is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // A different view object for the same entry proves the menu was built anew.
        assertNotSame(setEntry, MainActivityTest.entry(main.get(), R.string.menu_set_pass));

        MainActivityTest.entry(main.get(), R.string.menu_set_pass).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty second field is checked before the two fields are compared.
        assertEquals(app.getString(R.string.password_input_must_not_be_empty), submit(dialog, "4321", ""));
        assertEquals(app.getString(R.string.password_input_not_match), submit(dialog, "4321", "1234"));
        // Refused attempts leave the dialog open for another try; only a saved password closes it.
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.password_saved), submit(dialog, "4321", "4321"));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, MainActivityTest.entry(main.get(), R.string.menu_clear_pass).getVisibility());
        assertEquals(View.GONE, MainActivityTest.entry(main.get(), R.string.menu_set_pass).getVisibility());

        GuardActivity_ guard = GuardActivityTest.launch();
        assertEquals(View.VISIBLE, guard.findViewById(R.id.guardInput).getVisibility());
        // No started screen means the guard waits for the password instead of moving on.
        assertEquals(null, GuardActivityTest.startedScreen(guard));
    }

    @Test
    public void clearedPasswordIsNoLongerAskedFor() {
        // Seeds the settings before the main screen opens, so the drawer starts in the
        // has-password state.
        new Settings_(app).edit().lastAppVersionCode().put(104).appPassword().put("4321").apply();
        openMain();
        MainActivityTest.entry(main.get(), R.string.menu_clear_pass).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clearing reads only the first field; a wrong password gets the same not-match message as
        // setting does.
        assertEquals(app.getString(R.string.password_input_not_match), submit(dialog, "1234", ""));
        assertEquals(app.getString(R.string.password_cleared), submit(dialog, "4321", ""));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, MainActivityTest.entry(main.get(), R.string.menu_set_pass).getVisibility());

        GuardActivity_ guard = GuardActivityTest.launch();
        // Without a password the guard starts the main screen and finishes itself.
        assertEquals(MainActivity_.class.getName(), GuardActivityTest.startedScreen(guard));
        assertTrue(guard.isFinishing());
    }
}
