package pl.calrolor.vremote.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.android.view.ReceiverButtonView;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonBackground;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonIcon;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;

/** The main screen as the user drives it: its tabs, options menu and the buttons of the page shown. */
public abstract class HomeScreenTestBase extends AppTestBase {

    protected ActivityController<MainActivity_> main;

    /** Spinners report a selection as on a device: from layout, with the selected row's view. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen and waits until its syncs are done and the tray shows the buttons. */
    protected void openMain() {
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        awaitSyncs();
        await(() -> !buttons().isEmpty());
    }

    /** Back on the main screen after another screen closed; its resume syncs again. */
    protected void back() {
        main.pause().resume();
        awaitSyncs();
    }

    private ViewGroup tabStrip() {
        return (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.sliding_tabs)).getChildAt(0);
    }

    protected List<String> tabs() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabStrip().getChildCount(); i++) {
            titles.add(((TextView) tabStrip().getChildAt(i)).getText().toString());
        }
        return titles;
    }

    protected void selectTab(String title) {
        await(() -> tabs().contains(title));
        tabStrip().getChildAt(tabs().indexOf(title)).performClick();
        // The pager settles on drawn frames; Robolectric draws none, so their scroll steps run here.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.get().findViewById(R.id.homeViewPager).computeScroll();
        }
        idle();
    }

    /** Picks an item of the options menu the page shows now; returns the screen it starts. */
    protected Intent option(int id) {
        Menu menu = new RoboMenu(main.get());
        main.get().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull("no such option on this page", menu.findItem(id));
        main.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** The button views of the page shown now. */
    protected List<ReceiverButtonView> buttons() {
        List<ReceiverButtonView> found = new ArrayList<>();
        for (Fragment page : main.get().getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible() && page.getView() != null) {
                collect(page.getView(), found);
            }
        }
        return found;
    }

    private static void collect(View view, List<ReceiverButtonView> found) {
        if (view instanceof ReceiverButtonView) {
            found.add((ReceiverButtonView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    protected ReceiverButtonView button(String title) {
        for (ReceiverButtonView view : buttons()) {
            if (title.contentEquals(((TextView) view.findViewById(R.id.buttonTitle)).getText())) {
                return view;
            }
        }
        return null;
    }

    /** Opens a button's overflow menu: the popup's list of items. */
    protected ListView buttonMenu(ReceiverButtonView button) {
        button.findViewById(R.id.buttonOverflowIcon).performClick();
        idle();
        return findList(shadowOf(app).getLatestPopupWindow().getContentView());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static List<Integer> itemIds(ListView menu) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            ids.add(((MenuItem) menu.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    protected static void pick(ListView menu, int itemId) {
        shadowOf(menu).performItemClick(itemIds(menu).indexOf(itemId));
        idle();
    }

    /** Picks a spinner row by its text, as a finger does. */
    protected static void select(Spinner spinner, String text) {
        idle();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no " + text + " in the spinner");
    }

    /** On the add-button screen: picks the receiver, then one of its buttons. */
    protected static void choose(Activity screen, String receiver, String button) {
        Spinner receivers = screen.findViewById(R.id.addButtonReceiverSpinner);
        await(() -> receivers.getAdapter() != null);
        select(receivers, receiver);
        select(screen.findViewById(R.id.addButtonButtonsSpinner), button);
    }

    /** Fills ButtonComposer's views (add screen or edit dialog): title, colour, icon and trigger. */
    protected void compose(View root, int titleId, String title, ButtonBackground colour, ButtonIcon icon, ButtonTrigger trigger) {
        idle();
        ((EditText) root.findViewById(titleId)).setText(title);
        root.findViewWithTag(colour).performClick();
        RecyclerView icons = root.findViewById(R.id.editReceiverButtonIconsRecycler);
        icons.findViewHolderForAdapterPosition(icon.ordinal()).itemView.performClick();
        select(root.findViewById(R.id.editReceiverButtonTriggerType), app.getString(trigger.getTriggerResId()));
    }
}
