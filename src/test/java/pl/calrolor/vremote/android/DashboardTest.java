/*
 * Tests the screen that both creates and edits dashboard tabs. The first test adds Garden through
 * the main screen's add option and renames it to Yard through the tab's settings option, where the
 * name field comes prefilled. It then deletes Yard after placing a button on it, and checks that
 * no stored button still points at Yard's id. Each success is seen as the screen finishing, and
 * the tab strip is polled until it reads the tray, "Android Auto" and any user tabs, in that
 * order. The second test checks that empty and taken names are refused in both add and edit mode.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.AddNewViewActivity_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.UserDashboard;

public class DashboardTest extends HomeScreenTestBase {

    @Test
    public void addsRenamesAndDeletesDashboardTab() {
        openMain();
        // The tray tab's title comes from a string resource, so the expected tab lists use it
        // rather than a literal.
        String tray = app.getString(R.string.zasobnik);
        AddNewViewActivity_ add = Robolectric.buildActivity(AddNewViewActivity_.class, option(R.id.globalButtonsAddView)).setup().get();
        save(add, "Garden");
        back();
        // The tab strip updates after returning, so the test polls until the exact order appears.
        await(() -> Arrays.asList(tray, "Android Auto", "Garden").equals(tabs()));

        selectTab("Garden");
        AddNewViewActivity_ rename = Robolectric.buildActivity(AddNewViewActivity_.class, option(R.id.globalButtonsViewSettings)).setup().get();
        // Edit mode starts from the selected tab's current name.
        assertEquals("Garden", ((EditText) rename.findViewById(R.id.newViewNameInput)).getText().toString());
        save(rename, "Yard");
        back();
        await(() -> Arrays.asList(tray, "Android Auto", "Yard").equals(tabs()));

        // Yard is read before the delete so its id is still at hand for the final check.
        UserDashboard yard = app.getAppDatabase().dashboardDAO().findByName("Yard");
        ReceiverButton open = ReceiverDao_.getInstance_(app).getButtonsByQr(GATE).get(0);
        app.getAppDatabase().buttonDAO().insertNewWithChannels(app.getAppDatabase(), open.updateDashboardId(yard));
        selectTab("Yard");
        AddNewViewActivity_ delete = Robolectric.buildActivity(AddNewViewActivity_.class, option(R.id.globalButtonsViewSettings)).setup().get();
        delete.findViewById(R.id.newViewDelete).performClick();
        // Delete closes the screen at once, without a confirmation step.
        assertTrue(delete.isFinishing());
        back();
        await(() -> Arrays.asList(tray, "Android Auto").equals(tabs()));
        // The check only requires that no button still points at the deleted dashboard, whether it
        // was removed or moved.
        for (ReceiverButton button : app.getAppDatabase().buttonDAO().getAll()) {
            assertNotEquals(yard.getId(), button.getDashboardId());
        }
    }

    /** An empty name and one in use are refused in both modes, and the screen stays; only edit mode offers delete. */
    @Test
    public void refusesEmptyAndExistingNames() {
        // Without a "viewName" extra the screen is in add mode, and the delete button is hidden.
        AddNewViewActivity_ add = Robolectric.buildActivity(AddNewViewActivity_.class).setup().get();
        assertEquals(View.GONE, add.findViewById(R.id.newViewDelete).getVisibility());
        saveRefused(add, "", R.string.correct_the_data);
        // The trailing space still counts as the existing "Android Auto", so names are compared
        // without surrounding whitespace.
        saveRefused(add, "Android Auto ", R.string.dashboard_already_exist);

        // The "viewName" extra switches the screen to edit mode for that dashboard.
        AddNewViewActivity_ edit = Robolectric.buildActivity(AddNewViewActivity_.class,
                AddNewViewActivity_.intent(app).viewName("Android Auto").get()).setup().get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.newViewDelete).getVisibility());
        // Even saving a dashboard's own unchanged name is refused as already existing.
        saveRefused(edit, "Android Auto", R.string.dashboard_already_exist);
        // Only one dashboard is stored, so none of the refused attempts saved anything.
        assertEquals(1, app.getAppDatabase().dashboardDAO().getAllWithButtons().size());
    }

    /**
     * A refusal shows a toast and leaves the screen open, unlike save, which expects the screen to
     * finish.
     */
    private void saveRefused(AddNewViewActivity_ screen, String name, int message) {
        ((EditText) screen.findViewById(R.id.newViewNameInput)).setText(name);
        screen.findViewById(R.id.newViewSave).performClick();
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private static void save(AddNewViewActivity_ screen, String name) {
        ((EditText) screen.findViewById(R.id.newViewNameInput)).setText(name);
        screen.findViewById(R.id.newViewSave).performClick();
        assertTrue(screen.isFinishing());
    }
}
