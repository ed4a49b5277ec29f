/*
 * Checks the about screen for a device with no unlock code, email or device name stored, and tests
 * the change-email dialog on its own. text reads a TextView's content by id. The first test
 * compares the fields with the device id, the free days from ActivationController_ and the
 * server's base URL. The second test shows the dialog over the screen, fills both email fields and
 * records what the listener receives.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.dialog.EnterEmailDialog;
import pl.calrolor.vremote.util.ActivationController_;

public class AboutAppActivityTest extends AppTestBase {

    static String text(AboutAppActivity_ about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceTheTrialStateAndTheServerItTalksTo() {
        AboutAppActivity_ about = Robolectric.buildActivity(AboutAppActivity_.class).setup().get();
        assertEquals(DEVICE_ID, text(about, R.id.aboutPilotId));
        assertEquals(about.getString(R.string.days_left) + " " + ActivationController_.getInstance_(app).freeDays(),
                text(about, R.id.aboutFreeDaysTV));
        // Fields with no stored value show "-", and while not unlocked the change link is
        // INVISIBLE and the registration-status button GONE.
        assertEquals("-", text(about, R.id.aboutUnlockCodeTV));
        assertEquals("-", text(about, R.id.aboutEmailTV));
        assertEquals("-", text(about, R.id.aboutDeviceNameTV));
        assertEquals(server.baseUrl(), text(about, R.id.serverEndpoint));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.aboutChangeTV).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.aboutCheckRegStatusBT).getVisibility());
    }

    /** The change-email dialog, which About offers once unlocked: only a repeated address is handed on. */
    @Test
    public void enterEmailDialogHandsOnlyARepeatedAddressOn() {
        AboutAppActivity_ about = Robolectric.buildActivity(AboutAppActivity_.class).setup().get();
        List<String> changed = new ArrayList<>();
        EnterEmailDialog dialog = new EnterEmailDialog();
        // changed::add collects every address the listener receives, so the list shows both
        // whether an address was handed on and which one.
        dialog.setChangeListener(changed::add);
        dialog.show(about.getSupportFragmentManager(), "EEA");
        // Idling lets the fragment transaction commit, so getView returns the inflated layout.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();

        ((EditText) view.findViewById(R.id.enterEmailET)).setText("new@example.com");
        ((EditText) view.findViewById(R.id.repeatEmailET)).setText("other@example.com");
        view.findViewById(R.id.enterEmailBT).performClick();
        // Mismatched addresses set an error on the repeat field, and the listener gets nothing.
        assertEquals(about.getString(R.string.email_not_match), ((EditText) view.findViewById(R.id.repeatEmailET)).getError().toString());
        assertTrue(changed.isEmpty());

        ((EditText) view.findViewById(R.id.repeatEmailET)).setText("new@example.com");
        view.findViewById(R.id.enterEmailBT).performClick();
        // Once both fields match, one click hands over exactly one address.
        assertEquals(Arrays.asList("new@example.com"), changed);
    }
}
