/*
 * Checks the main screen's drawer, tabs, tray toggle and Android Auto info dialog, using
 * HomeScreenTestBase helpers such as openMain and tabs. entry finds a drawer row by the text of
 * its menuLabel, and shownEntries lists the labels of visible rows in order. labels turns string
 * ids into the texts those lists are compared with. Tests that restart the screen destroy the
 * controller and build a new one, so anything checked after the restart must come from stored
 * settings rather than from the old activity.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.AboutAppActivity_;
import pl.calrolor.vremote.android.activity.AddReceiverActivity_;
import pl.calrolor.vremote.android.activity.AndroidAutoActivity_;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.android.activity.RegisterCodeActivity_;
import pl.calrolor.vremote.android.activity.TransferCodeActivity_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

/** The main screen in the trial state (nothing stored), started behind the licence gate. */
public class MainActivityTest extends HomeScreenTestBase {

    /** The drawer entry with this label. */
    static View entry(MainActivity_ screen, int label) {
        // Rows are matched on label text, not position, because the drawer also holds rows that
        // are not visible; a missing label fails with that label in the message.
        LinearLayout menu = screen.findViewById(R.id.drawerMenuSection);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (screen.getString(label).contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.menuLabel)).getText())) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer entry " + screen.getString(label));
    }

    /**
     * Only VISIBLE rows count; GONE and INVISIBLE rows are left out, so the result is the list the
     * user actually sees.
     */
    private static List<String> shownEntries(MainActivity_ screen) {
        LinearLayout menu = screen.findViewById(R.id.drawerMenuSection);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i).getVisibility() == View.VISIBLE) {
                labels.add(((TextView) menu.getChildAt(i).findViewById(R.id.menuLabel)).getText().toString());
            }
        }
        return labels;
    }

    private List<String> labels(int... ids) {
        List<String> labels = new ArrayList<>();
        for (int id : ids) {
            labels.add(app.getString(id));
        }
        return labels;
    }

    @Test
    public void drawerFollowsTheStateAndEachEntryOpensItsScreen() {
        openMain();
        MainActivity_ screen = main.get();
        assertEquals(screen.getString(R.string.wirtual_pilot_dtm), String.valueOf(screen.getToolbar().getTitle()));
        // Not unlocked: register-email hidden; no password: set shown, clear hidden; tray shown: hide offered.
        assertEquals(labels(R.string.menu_register_receiver, R.string.menu_register_code, R.string.transfer_permissions,
                R.string.android_auto, R.string.menu_hide_zas, R.string.menu_set_pass, R.string.menu_about_app), shownEntries(screen));

        // Each pair is a drawer label and the activity class that clicking it must start.
        Object[][] screens = {{R.string.menu_register_receiver, AddReceiverActivity_.class},
                {R.string.menu_register_code, RegisterCodeActivity_.class},
                {R.string.transfer_permissions, TransferCodeActivity_.class},
                {R.string.android_auto, AndroidAutoActivity_.class},
                {R.string.menu_about_app, AboutAppActivity_.class}};
        for (Object[] opened : screens) {
            // Each getNextStartedActivity call takes one intent, so each check sees only the
            // screen started by that click.
            entry(screen, (Integer) opened[0]).performClick();
            assertEquals(((Class<?>) opened[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tabsAreTheTrayThenEachDashboardSwitchedByTapAndSwipeUnderTheTrialLabel() {
        // Adding a dashboard before opening gives a third tab after the tray and Android Auto.
        UserDashboardDao_.getInstance_(app).add("Garden");
        openMain();
        assertEquals(Arrays.asList(app.getString(R.string.zasobnik), "Android Auto", "Garden"), tabs());

        // Tapping the Garden tab makes it current item 2, with the tray as item 0.
        selectTab("Garden");
        ViewPager pager = main.get().findViewById(R.id.homeViewPager);
        assertEquals(2, pager.getCurrentItem());
        // A fake drag to the right by 0.6 of the pager width moves back one page, which the await
        // confirms as item 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        await(() -> pager.getCurrentItem() == 1);

        // After the swipe, the trial label is still visible and shows activation_label filled with
        // "90".
        TextView trial = main.get().findViewById(R.id.homeActivationLabel);
        assertEquals(View.VISIBLE, trial.getVisibility());
        assertEquals(app.getString(R.string.activation_label, "90"), trial.getText().toString());
    }

    @Test
    public void trayHidesAndShowsFromTheDrawerAndTheChoiceIsKept() {
        // The receivers registered before the screen exists form the baseline for the check after
        // destroy.
        int before = shadowOf(app).getRegisteredReceivers().size();
        openMain();
        String tray = app.getString(R.string.zasobnik);
        // Hiding the tray leaves only the Android Auto tab and swaps the drawer entry to the
        // show-tray one.
        entry(main.get(), R.string.menu_hide_zas).performClick();
        await(() -> tabs().equals(Arrays.asList("Android Auto")));
        assertEquals(View.VISIBLE, entry(main.get(), R.string.menu_show_zas).getVisibility());

        main.pause().stop().destroy();
        // Neither the screen nor its pages leave a receiver registered behind.
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
        // A new activity built after the destroy shows the tray still hidden without any click, so
        // the choice came from storage.
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        await(() -> tabs().equals(Arrays.asList("Android Auto")));
        entry(main.get(), R.string.menu_show_zas).performClick();
        await(() -> tabs().equals(Arrays.asList(tray, "Android Auto")));
        // Showing the tray again stores false in shoudAccBeHide.
        assertEquals(false, new Settings_(app).shoudAccBeHide().get());
    }

    @Test
    public void androidAutoInfoShowsAtStartUntilDontShowAgainIsStored() {
        openMain();
        // The info dialog is found by its AAInfo tag right after start.
        DialogFragment info = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("AAInfo");
        assertNotNull(info);
        // The checkbox is ticked before the close button is pressed, so the choice is set when the
        // dialog closes.
        info.getDialog().findViewById(R.id.dontShowAAInfoCB).performClick();
        info.getDialog().findViewById(R.id.androidAutoInfoCloseBT).performClick();
        main.pause().stop().destroy();

        openMain();
        // The second start reads the stored choice and adds no AAInfo dialog.
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("AAInfo"));
    }
}
