/*
 * Drives the launcher activity through Robolectric from three stored states: a fresh install, a
 * version already recorded with zero free days, and a stored app password. Each test first writes
 * Settings_ values, then calls launch, then uses startedScreen to read which screen the guard
 * asked for. launch builds the activity from a MAIN/LAUNCHER intent, and startedScreen reads the
 * guard's next started intent. The zero-days test launches while holding the lock on the server
 * object, so it can check the progress view before the answer is handled.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.GuardActivity_;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.android.activity.RegisterCodeActivity_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.util.ActivationController_;

/** The launcher screen: one-time setup, the activation lock and the app password. */
public class GuardActivityTest extends AppTestBase {

    /** Launches the app as the phone's launcher does. */
    static GuardActivity_ launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so whatever the guard does on start has already
        // been triggered when the activity is returned.
        return Robolectric.buildActivity(GuardActivity_.class, launcher).setup().get();
    }

    static String startedScreen(GuardActivity_ guard) {
        // getNextStartedActivity takes the intent off the list, so a later call returns null
        // unless another screen was started in between; null here means the guard opened nothing.
        Intent next = shadowOf(guard).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallIsSetUpOnceAndOpensTheMainScreen() {
        GuardActivity_ guard = launch();
        // A fresh launch stores 104 as the last app version code; the other tests put 104
        // beforehand so they start from an already set-up install.
        assertEquals(104, new Settings_(app).lastAppVersionCode().get().intValue());
        assertEquals(MainActivity_.class.getName(), startedScreen(guard));
        // After handing over to the main screen, the guard finishes itself.
        assertTrue(guard.isFinishing());
    }

    @Test
    public void noFreeDaysLeftAsksTheServerStaysLockedAndGoRegisters() {
        // With the version recorded and zero free days stored, the launch takes the activation
        // path instead of setup.
        new Settings_(app).edit().lastAppVersionCode().put(104).freeDays().put(0).apply();
        GuardActivity_ guard;
        View progress;
        // The stand-in answers nothing while its lock is held, so the request is seen in flight.
        synchronized (server) {
            guard = launch();
            // Idling the main looper runs the posted work that starts the request and shows the
            // progress view, all still inside the lock.
            shadowOf(Looper.getMainLooper()).idle();
            progress = guard.findViewById(R.id.guardProgress);
            assertEquals(View.VISIBLE, progress.getVisibility());
        }
        // Once the lock is released the request can complete; the progress view turning INVISIBLE
        // marks that the answer has been handled.
        await(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals(app.getString(R.string.activation_expl), ((TextView) guard.findViewById(R.id.guardLabel)).getText().toString());
        assertEquals(View.GONE, guard.findViewById(R.id.guardInput).getVisibility());
        // The guard stays put: it is locked, its label explains activation, the input is gone and
        // nothing is started.
        assertTrue(ActivationController_.getInstance_(app).isLocked());
        assertNull(startedScreen(guard));

        // In the locked state, the Go button leads to the code registration screen.
        guard.findViewById(R.id.guardGo).performClick();
        assertEquals(RegisterCodeActivity_.class.getName(), startedScreen(guard));
    }

    @Test
    public void storedPasswordMustBeEnteredToOpenTheMainScreen() {
        // A stored password of 4321, with the version recorded, sends the launch to the password
        // prompt.
        new Settings_(app).edit().lastAppVersionCode().put(104).appPassword().put("4321").apply();
        GuardActivity_ guard = launch();
        assertEquals(app.getString(R.string.enter_password_to_unblock_app), ((TextView) guard.findViewById(R.id.guardLabel)).getText().toString());
        EditText input = guard.findViewById(R.id.guardInput);
        assertEquals(View.VISIBLE, input.getVisibility());
        View go = guard.findViewById(R.id.guardGo);

        // Three presses cover the cases in order: empty input gives the enter-password toast, 1234
        // gives bad-password and starts no screen, and 4321 opens the main screen.
        go.performClick();
        assertEquals(app.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        input.setText("1234");
        go.performClick();
        assertEquals(app.getString(R.string.bad_password), ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(guard));
        input.setText("4321");
        go.performClick();
        assertEquals(MainActivity_.class.getName(), startedScreen(guard));
    }
}
