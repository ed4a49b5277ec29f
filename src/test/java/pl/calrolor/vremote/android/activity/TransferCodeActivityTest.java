/*
 * Submits an email on the code transfer screen and checks the server's refusal. The result dialog,
 * tagged TCRD, shows the not-associated message followed by " (1)". No code reaches Settings_,
 * Temporary_ marks the transfer confirmed, and the dialog's button closes the screen.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;

public class TransferCodeActivityTest extends AppTestBase {

    @Test
    public void theStandInRefusesTheTransferAndTheDialogShowsItsStatus() {
        TransferCodeActivity_ screen = Robolectric.buildActivity(TransferCodeActivity_.class).setup().get();
        // The in-progress message starts hidden on a fresh screen.
        assertEquals(View.GONE, screen.findViewById(R.id.transferCodeInProgressMsgTV).getVisibility());
        ((EditText) screen.findViewById(R.id.transferCodeEmailET)).setText("owner@example.com");
        screen.findViewById(R.id.transferCodeStartBT).performClick();
        // The dialog appears only after the asynchronous reply, so its fragment is polled by tag.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("TCRD") != null);

        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TCRD");
        assertEquals(screen.getString(R.string.this_email_has_not_been_associated_with_code) + " (1)",
                ((TextView) dialog.getDialog().findViewById(R.id.transferCodeResponseTV)).getText().toString());
        assertEquals("", new Settings_(app).appCode().get());
        // Even after the refusal, Temporary_'s transfer flag reads confirmed.
        assertTrue(new Temporary_(app).isTransferConfirmed().get());
        dialog.getDialog().findViewById(R.id.transferCodeResponseBT).performClick();
        // The dialog's button finishes the transfer screen.
        assertTrue(screen.isFinishing());
    }
}
