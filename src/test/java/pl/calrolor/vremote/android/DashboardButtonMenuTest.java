/*
 * Puts a copy of the gate's "Zamknij" button on a Garden dashboard by writing it straight to the
 * database, then works it through its popup menu on the Garden tab. The edit dialog restyles the
 * copy, and the test checks that the receiver's own button keeps its title. Delete then removes
 * the copy and toasts the receiver button's title rather than the display title. Both the menu and
 * the dialog appear after clicks, so each step polls for its result.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

public class DashboardButtonMenuTest extends HomeScreenTestBase {

    @Test
    public void editsAndDeletesDashboardButton() {
        openMain();
        UserDashboardDao_.getInstance_(app).add("Garden");
        // The receiver's button with id 2 is the one titled "Zamknij", as the later waits for that
        // text show.
        ReceiverButton close = ReceiverDao_.getInstance_(app).getByQr(GATE).getButtonById(2);
        app.getAppDatabase().buttonDAO().insertNewWithChannels(app.getAppDatabase(),
                close.updateDashboardId(app.getAppDatabase().dashboardDAO().findByName("Garden")));
        back();
        selectTab("Garden");
        await(() -> button("Zamknij") != null);

        // The menu offers exactly these two items, edit before delete.
        assertEquals(Arrays.asList(R.id.receiverButtonMenuEdit, R.id.receiverButtonMenuDelete), itemIds(buttonMenu(button("Zamknij"))));
        pick(buttonMenu(button("Zamknij")), R.id.receiverButtonMenuEdit);
        // The dialog opens after the menu pick, so the test polls until the latest dialog is a
        // MaterialDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        compose(edit.getCustomView(), R.id.editReceiverButtonDisplayTitle, "Shut", ButtonBackground.BLUE,
                ButtonIcon.BARRIER, ButtonTrigger.DOUBLE_CLICK);
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> button("Shut") != null);
        // Garden holds only this one button, so the first entry is the edited copy.
        ReceiverButton copy = garden().get(0);
        assertEquals(Arrays.asList("Shut", "BARRIER", "BLUE", "DOUBLE_CLICK", 1), Arrays.asList(copy.getDisplayTitle(),
                copy.getIcon(), copy.getButtonBackground(), copy.getButtonTrigger(), copy.getChannels().size()));
        // The receiver's button is re-read and keeps its old title, so the edit changed only the
        // dashboard copy.
        assertEquals(close.getDisplayTitle(), ReceiverDao_.getInstance_(app).getByQr(GATE).getButtonById(2).getDisplayTitle());

        pick(buttonMenu(button("Shut")), R.id.receiverButtonMenuDelete);
        await(() -> button("Shut") == null);
        // The toast ends with "Zamknij", the button's own title, even though the tile showed
        // "Shut".
        assertEquals(app.getString(R.string.removed_button) + "Zamknij", ShadowToast.getTextOfLatestToast());
        assertTrue(garden().isEmpty());
    }

    /**
     * Read anew on every call, so the final check sees the state after the delete.
     */
    private List<ReceiverButton> garden() {
        return app.getAppDatabase().dashboardDAO().findByName("Garden").getButtons();
    }
}
