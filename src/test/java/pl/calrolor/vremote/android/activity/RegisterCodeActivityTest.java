/*
 * Checks the code registration screen. It shows the device id, pre-fills the code field from
 * Settings_ and links to the transfer screen through a clickable span. A code the test server
 * refuses leaves the stored code empty, the app locked and no other screen started. After the
 * server is stopped, another save still hides the progress indicator again.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.util.ActivationController_;

public class RegisterCodeActivityTest extends AppTestBase {

    @Test
    public void showsTheDeviceAndTheStandInRefusesTheCodeSoNothingIsStored() {
        RegisterCodeActivity_ screen = Robolectric.buildActivity(RegisterCodeActivity_.class).setup().get();
        assertEquals(DEVICE_ID, ((TextView) screen.findViewById(R.id.registerAppPilotId)).getText().toString());
        EditText code = screen.findViewById(R.id.registerReceiverCodeInput);
        // The field starts with whatever code the settings hold.
        assertEquals(new Settings_(app).appCode().get(), code.getText().toString());
        TextView hint = screen.findViewById(R.id.registerCodeTransferInfoTV);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        assertEquals(TransferCodeActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        code.setText("BOUGHT-ELSEWHERE-1");
        screen.findViewById(R.id.registerReceiverSave).performClick();
        // Both conditions are polled together, because the progress is hidden and the toast shown
        // only after the asynchronous reply.
        await(() -> screen.findViewById(R.id.registerReceiverProgress).getVisibility() == View.INVISIBLE
                && screen.getString(R.string.register_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", new Settings_(app).appCode().get());
        assertFalse(ActivationController_.getInstance_(app).isUnlocked());
        // No further screen is started after a refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An unreachable server: the error is shown and the progress hidden again.
        server.stop();
        screen.findViewById(R.id.registerReceiverSave).performClick();
        // Only the progress reset is awaited here; the stored code must stay empty as it did after
        // the refusal.
        await(() -> screen.findViewById(R.id.registerReceiverProgress).getVisibility() == View.INVISIBLE);
        assertEquals("", new Settings_(app).appCode().get());
    }
}
