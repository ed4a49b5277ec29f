/*
 * Walks the email binding flow against the test server. A pending registration is kept in
 * Temporary_ until confirmed and then moved into Settings_. The send helper fills and submits the
 * form on a fresh screen, and awaitDialog waits for the result dialog tagged "TCRD". In the first
 * test the screen is reopened twice: the first reopen finds the registration pending and only
 * waits, while the second finds it confirmed and moves the data into settings. The other tests
 * check that the main screen's refresh can confirm a pending registration, and that bad input
 * sends nothing.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.ActivationController_;

public class BindEmailActivityTest extends AppTestBase {
    static final String EMAIL = "owner@example.com";

    /**
     * Builds a new bind screen, fills the email, the repeated email and the code, and submits. The
     * screen is returned so the caller can inspect toasts, field errors or the dialog.
     */
    static BindEmailActivity_ send(String email, String repeated, String code) {
        BindEmailActivity_ bind = Robolectric.buildActivity(BindEmailActivity_.class).setup().get();
        ((EditText) bind.findViewById(R.id.bindEmailET)).setText(email);
        ((EditText) bind.findViewById(R.id.bindEmailRepeatET)).setText(repeated);
        ((EditText) bind.findViewById(R.id.bindEmailCodeET)).setText(code);
        bind.findViewById(R.id.bindEmailBT).performClick();
        return bind;
    }

    static DialogFragment awaitDialog(BindEmailActivity_ bind) {
        // The dialog is shown only after the asynchronous reply, so the fragment is polled by its
        // tag before being returned.
        await(() -> bind.getSupportFragmentManager().findFragmentByTag("TCRD") != null);
        return (DialogFragment) bind.getSupportFragmentManager().findFragmentByTag("TCRD");
    }

    @Test
    public void validEmailIsSentThenTheFirstCheckWaitsAndTheNextMovesItIntoSettings() {
        BindEmailActivity_ bind = send(EMAIL, EMAIL, "MC-1");
        DialogFragment dialog = awaitDialog(bind);
        assertEquals(bind.getString(R.string.email_registration_start),
                ((TextView) dialog.getDialog().findViewById(R.id.transferCodeResponseTV)).getText().toString());
        // The device name field comes pre-filled; its value is kept to check that it is stored
        // unchanged.
        String device = ((EditText) bind.findViewById(R.id.bindEmailDevNameET)).getText().toString();
        Temporary_ temporary = new Temporary_(app);
        Settings_ settings = new Settings_(app);
        assertEquals(EMAIL, temporary.registeredEmail().get());
        assertEquals(device, temporary.registeredDeviceName().get());
        // The pending registration is written to Temporary_ but marked unconfirmed.
        assertFalse(temporary.isRegisterConfirmed().get());

        // Reopening with a pending registration shows the in-progress message and checks the
        // status. This first check only reports waiting, so the settings stay empty.
        BindEmailActivity_ first = Robolectric.buildActivity(BindEmailActivity_.class).setup().get();
        assertEquals(first.getString(R.string.register_email_is_in_progress),
                ((TextView) first.findViewById(R.id.bindEmailMessageTV)).getText().toString());
        await(() -> first.getString(R.string.waiting_for_confirmation).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", settings.registeredEmail().get());

        // The second reopen gets a confirmed status, which moves the email and device name into
        // Settings_ and clears the pending email.
        BindEmailActivity_ next = Robolectric.buildActivity(BindEmailActivity_.class).setup().get();
        await(() -> next.getString(R.string.registration_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EMAIL, settings.registeredEmail().get());
        assertEquals(device, settings.registeredDeviceName().get());
        assertEquals("", temporary.registeredEmail().get());
        assertTrue(temporary.isRegisterConfirmed().get());
        // Binding an email alone does not unlock the app.
        assertFalse(ActivationController_.getInstance_(app).isUnlocked());

        // The main screen is built from the intent the bind screen started; its register-email
        // drawer item is expected to be GONE now.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, shadowOf(next).getNextStartedActivity()).setup().get();
        LinearLayout drawer = main.findViewById(R.id.drawerMenuSection);
        assertEquals(View.GONE, drawer.getChildAt(MainActivity.MenuItem.drawerRegisterEmail).getVisibility());
    }

    @Test
    public void closingTheSentDialogOpensTheMainScreenWhoseRefreshesCheckAndConfirmThePendingRegistration() {
        BindEmailActivity_ bind = send(EMAIL, EMAIL, "MC-1");
        // Pressing the dialog's button starts the main screen.
        awaitDialog(bind).getDialog().findViewById(R.id.transferCodeResponseBT).performClick();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        // showedToast looks at every toast shown, not only the latest, so toasts that appear later
        // cannot hide the waiting one.
        await(() -> ShadowToast.showedToast(main.getString(R.string.waiting_for_confirmation)));
        // The drawer refresh checks the pending registration again; this time it is confirmed and
        // both Temporary_ fields are cleared.
        main.findViewById(R.id.drawerRefresh).performClick();
        Temporary_ temporary = new Temporary_(app);
        await(() -> temporary.isRegisterConfirmed().get());
        assertEquals("", temporary.registeredEmail().get());
        assertEquals("", temporary.registeredDeviceName().get());
    }

    @Test
    public void mismatchedEmailsOrAMissingCodeAreRefusedAndNothingIsSent() {
        BindEmailActivity_ bind = send(EMAIL, "other@example.com", "MC-1");
        EditText repeated = bind.findViewById(R.id.bindEmailRepeatET);
        // Mismatched emails put an error on the repeat field instead of showing a toast.
        assertEquals(bind.getString(R.string.email_not_match), String.valueOf(repeated.getError()));
        repeated.setText(EMAIL);
        ((EditText) bind.findViewById(R.id.bindEmailCodeET)).setText("");
        // With the emails now equal but the code empty, the code check refuses with a toast and
        // clears the repeat field's earlier error.
        bind.findViewById(R.id.bindEmailBT).performClick();
        assertEquals(bind.getString(R.string.enter_unlock_code), ShadowToast.getTextOfLatestToast());
        assertNull(repeated.getError());

        // A direct status query for this code is expected to return 2, and Temporary_ still reads
        // confirmed, so neither refused submission started a registration.
        assertEquals(2, Connection_.getInstance_(app).getApi().getRegisterEmailStatusSync("MC-1", DEVICE_ID).status);
        assertTrue(new Temporary_(app).isRegisterConfirmed().get());
    }
}
