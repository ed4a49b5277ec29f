/*
 * Covers a tray button's overflow menu: editing the button in its dialog, and copying it to a user
 * dashboard. Each test adds a Garden dashboard, opens the main screen and picks an item from the
 * popup returned by buttonMenu. It then drives the MaterialDialog that the pick shows. trayButton
 * and garden read results back through the DAOs, so the checks see what was saved rather than what
 * the views show.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonBackground;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonIcon;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class TrayButtonMenuTest extends HomeScreenTestBase {

    @Test
    public void editsTrayButtonAndCopiesItToDashboard() {
        UserDashboardDao_.getInstance_(app).add("Garden");
        openMain();
        pick(buttonMenu(button("Zamknij")), R.id.receiverButtonMenuEdit);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title is typed with spaces around it; the stored display title is "Shut", so saving
        // trims it.
        compose(edit.getCustomView(), R.id.editReceiverButtonDisplayTitle, " Shut ", ButtonBackground.RED,
                ButtonIcon.GATE_1, ButtonTrigger.LONG_CLICK);
        // The positive action saves; the stored button then holds the new title and the icon,
        // colour and trigger as enum names.
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        ReceiverButton close = trayButton(2);
        assertEquals(Arrays.asList("Shut", "GATE_1", "RED", "LONG_CLICK"), Arrays.asList(close.getDisplayTitle(),
                close.getIcon(), close.getButtonBackground(), close.getButtonTrigger()));

        pick(buttonMenu(button("Zamknij")), R.id.receiverButtonMenuCopyTo);
        // Waiting for a dialog other than the edit one ensures the latest dialog is the dashboard
        // chooser.
        await(() -> ShadowDialog.getLatestDialog() != edit);
        MaterialDialog dashboards = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The chooser lists Android Auto and Garden, so position 1 is Garden.
        assertEquals(Arrays.asList("Android Auto", "Garden"), dashboards.getItems());
        clickItem(dashboards, 1);
        await(() -> !garden().isEmpty());
        assertEquals(app.getString(R.string.button_copied_to) + " Garden", ShadowToast.getTextOfLatestToast());
        // The copy keeps the edited title, the number "2" and one channel.
        assertEquals(Arrays.asList("Shut", "2", 1), Arrays.asList(garden().get(0).getDisplayTitle(),
                garden().get(0).getNumber(), garden().get(0).getChannels().size()));
    }

    /** A button already on the dashboard is not copied again; with no dashboard left the menu has no copy entry. */
    @Test
    public void copyRefusedWhenThereAndOfferedOnlyWithDashboards() {
        UserDashboardDao_.getInstance_(app).add("Garden");
        openMain();
        // Inserting the tray button into Garden directly means the copy that follows finds it
        // already there, so Garden still holds one button.
        app.getAppDatabase().buttonDAO().insertNewWithChannels(app.getAppDatabase(),
                trayButton(2).updateDashboardId(app.getAppDatabase().dashboardDAO().findByName("Garden")));
        pick(buttonMenu(button("Zamknij")), R.id.receiverButtonMenuCopyTo);
        await(() -> ShadowDialog.getLatestDialog() != null);
        clickItem((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        assertEquals(app.getString(R.string.button_already_in), ShadowToast.getTextOfLatestToast());
        assertEquals(1, garden().size());

        UserDashboardDao_.getInstance_(app).removeByName("Garden");
        UserDashboardDao_.getInstance_(app).removeByName("Android Auto");
        ListView menu = buttonMenu(button("Zamknij"));
        assertEquals(Arrays.asList(R.id.receiverButtonMenuEdit), itemIds(menu));
    }

    private static void clickItem(MaterialDialog dialog, int position) {
        // Robolectric lays out nothing on its own, so the recycler is measured and laid out at
        // 1000 by 1000 to create view holders; without this, findViewHolderForAdapterPosition
        // returns null.
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 1000, 1000);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private ReceiverButton trayButton(int number) {
        return ReceiverDao_.getInstance_(app).getByQr(GATE).getButtonById(number);
    }

    private List<ReceiverButton> garden() {
        return app.getAppDatabase().dashboardDAO().findByName("Garden").getButtons();
    }
}
