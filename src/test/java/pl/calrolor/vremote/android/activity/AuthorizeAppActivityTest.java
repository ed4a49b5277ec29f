/*
 * Checks the app-authorisation screens against the test server. The mobile-code screen and the
 * email screen it links to both refuse the codes given, and nothing is stored in Settings_ or
 * unlocks ActivationController_. The second test stops the server first and checks that every
 * attempt ends in the unknown-error toast with the progress bar hidden, so a retry is possible.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

public class AuthorizeAppActivityTest extends AppTestBase {

    /**
     * Polls until the latest toast equals the text, because every server answer arrives
     * asynchronously. An older toast with the same text would pass at once, which is why the retry
     * loop resets toasts first.
     */
    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStandInRefusesTheMobileCodeAndTheEmailedCodeSoNoCodeIsStored() {
        AuthorizeAppActivity_ screen = Robolectric.buildActivity(AuthorizeAppActivity_.class).setup().get();
        // The serial shown on the screen must be the test device's id.
        assertEquals(DEVICE_ID, ((TextView) screen.findViewById(R.id.authorizeAppSerialTV)).getText().toString());
        ((EditText) screen.findViewById(R.id.authorizeAppMobileCodeET)).setText("MOBILE-1");
        screen.findViewById(R.id.authorizeAppBT).performClick();
        awaitToast(screen.getString(R.string.wrong_code));
        assertEquals(View.GONE, screen.findViewById(R.id.authorizeAppPB).getVisibility());

        // The "don't remember code" link starts the email authorisation screen, which is built
        // here from the captured intent.
        screen.findViewById(R.id.authorizeAppDontRememberCodeTV).performClick();
        AuthorizeAppByEmailActivity_ byEmail = Robolectric.buildActivity(AuthorizeAppByEmailActivity_.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Asking for an emailed code is refused with its own toast before the typed code is tried.
        byEmail.findViewById(R.id.authorize_with_email_send_code_BT).performClick();
        awaitToast(byEmail.getString(R.string.unable_to_send_auth_code));
        ((EditText) byEmail.findViewById(R.id.authorize_with_email_code_ET)).setText("EMAILED-1");
        byEmail.findViewById(R.id.authorize_with_email_authorize_BT).performClick();
        awaitToast(byEmail.getString(R.string.wrong_code));

        Settings_ settings = new Settings_(app);
        // Empty strings show that neither refusal saved a code or an email.
        assertEquals("", settings.appCode().get());
        assertEquals("", settings.registeredEmail().get());
        assertFalse(ActivationController_.getInstance_(app).isUnlocked());
    }

    /** An unreachable server is an unknown error, and the code can be sent again. */
    @Test
    public void unreachableServerIsAnUnknownErrorAndTheCodeCanBeSentAgain() {
        // With the server stopped, every request fails to connect.
        server.stop();
        AuthorizeAppActivity_ screen = Robolectric.buildActivity(AuthorizeAppActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.authorizeAppMobileCodeET)).setText("MOBILE-1");
        for (int attempt = 0; attempt < 2; attempt++) {
            // Resetting toasts each round keeps the first round's toast from satisfying the second
            // wait, so each attempt must show its own toast.
            ShadowToast.reset();
            screen.findViewById(R.id.authorizeAppBT).performClick();
            awaitToast(screen.getString(R.string.unknown_error));
            assertEquals(View.GONE, screen.findViewById(R.id.authorizeAppPB).getVisibility());
        }
        assertEquals("", new Settings_(app).appCode().get());
    }
}
