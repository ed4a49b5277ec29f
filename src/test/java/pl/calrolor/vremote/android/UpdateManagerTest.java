/*
 * Checks the start-up update check and the shouldShowForceUpdate setting, which forceUpdate reads.
 * The first two tests set the server's compatibility index or pre-set the flag, then start
 * MainActivity_ and wait for the outcome. The third sends package-replaced broadcasts straight to
 * the application.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.data.Settings_;

/** The update check that the main screen makes at start, and the flag's reset after an update. */
public class UpdateManagerTest extends AppTestBase {

    private boolean forceUpdate() {
        return new Settings_(app).shouldShowForceUpdate().get();
    }

    @Test
    public void newerCompatibilityIndexForcesTheUpdateFromTheStore() {
        server.setAppCompatibilityIndex(7);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        await(main::isFinishing);
        assertTrue(forceUpdate());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.update_an_app)));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=pl.calrolor.vremote", store.getDataString());
    }

    @Test
    public void currentCompatibilityIndexClearsTheFlag() {
        // Starting with the flag already set shows that a check without a higher index clears it
        // and leaves the screen open.
        new Settings_(app).shouldShowForceUpdate().put(true);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        await(() -> !forceUpdate());
        assertFalse(main.isFinishing());
    }

    @Test
    public void ownPackageReplacedClearsTheFlagAndOtherAppsUpdatesDoNot() {
        new Settings_(app).shouldShowForceUpdate().put(true);
        // A replaced other package leaves the flag alone, and only ACTION_MY_PACKAGE_REPLACED
        // clears it; each broadcast is followed by idling so its receiver runs before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forceUpdate());
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(forceUpdate());
    }
}
