package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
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
        assertEquals("-", text(about, R.id.aboutUnlockCodeTV));
        assertEquals("-", text(about, R.id.aboutEmailTV));
        assertEquals("-", text(about, R.id.aboutDeviceNameTV));
        assertEquals(server.baseUrl(), text(about, R.id.serverEndpoint));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.aboutChangeTV).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.aboutCheckRegStatusBT).getVisibility());
    }
}
