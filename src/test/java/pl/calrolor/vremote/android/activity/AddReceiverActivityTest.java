/*
 * Drives the add-receiver screen under Robolectric against the test server from AppTestBase, for a
 * code the server accepts and one it rejects. The first test starts from the main screen's drawer
 * and builds a new add screen from the captured intent. It then hands that screen's result back to
 * the main screen, which must bring the new receiver into the local DAO. The second test builds
 * the add screen on its own, checks that it stays open after a refusal, and checks that it reports
 * an error result on back.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.dao.ReceiverDao;
import pl.calrolor.vremote.data.dao.ReceiverDao_;

public class AddReceiverActivityTest extends AppTestBase {
    /**
     * Receiver id that the accepted code registers. It must be absent from the DAO after the first
     * sync, so its later appearance proves the main screen synced again after the result.
     */
    static final String WICKET = "5f0c2a7e-1d3b-4e8a-9c61-2b7d40a1c003";

    @Test
    public void knownCodeRegistersTheReceiverAndTheMainScreenSyncsItIntoTheTray() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ReceiverDao dao = ReceiverDao_.getInstance_(app);
        // Waits for the main screen's start-up syncs so the DAO checks that follow see settled
        // data: GATE is expected there, WICKET not yet.
        awaitSyncs();
        assertTrue(dao.exist(GATE));
        assertFalse(dao.exist(WICKET));
        ((LinearLayout) main.findViewById(R.id.drawerMenuSection)).getChildAt(MainActivity.MenuItem.drawerRegisterReceiver).performClick();
        // The drawer item starts the add screen for a result; this intent is kept so the result
        // can be delivered back to the main screen at the end.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        AddReceiverActivity_ add = Robolectric.buildActivity(AddReceiverActivity_.class, started.intent).setup().get();

        TextView hint = add.findViewById(R.id.registerNewReceiverTransferInfoTV);
        assertEquals(View.VISIBLE, hint.getVisibility());
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        assertEquals(TransferCodeActivity_.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // Saving with an empty code field is refused at once with a toast, so no wait is needed
        // before the assertion.
        add.findViewById(R.id.registerReceiverSave).performClick();
        assertEquals(add.getString(R.string.correct_the_data), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.registerReceiverCodeInput)).setText("WICKET-41003");
        add.findViewById(R.id.registerReceiverSave).performClick();
        // Registration completes asynchronously, so the test polls until the screen finishes
        // instead of asserting straight away.
        await(add::isFinishing);
        // The success toast is expected to end with the registered receiver's name, Furtka.
        assertEquals(add.getString(R.string.register_receiver_success) + "Furtka", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_OK, shadowOf(add).getResultCode());
        // The server must now list this test's device under WICKET.
        assertTrue(server.registeredDevices(WICKET).contains(DEVICE_ID));

        // Robolectric does not route results between separately built activities, so the add
        // screen's result code and intent are passed to the main screen by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        await(() -> dao.exist(WICKET));
    }

    @Test
    public void unknownCodeIsRefusedAndTheScreenStaysThenBackReportsNoRegistration() {
        AddReceiverActivity_ add = Robolectric.buildActivity(AddReceiverActivity_.class).setup().get();
        ((EditText) add.findViewById(R.id.registerReceiverCodeInput)).setText("NOBODY-1");
        add.findViewById(R.id.registerReceiverSave).performClick();
        // The refusal arrives asynchronously, so the error toast is polled for.
        await(() -> add.getString(R.string.register_receiver_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // After the refusal the progress indicator is back to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.registerReceiverProgress).getVisibility());

        // Backing out after a failed attempt must report the error result code to the caller.
        add.onBackPressed();
        assertEquals(MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_ERROR, shadowOf(add).getResultCode());
    }
}
