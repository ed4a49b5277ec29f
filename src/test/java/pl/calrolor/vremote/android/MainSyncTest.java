/*
 * Exercises the main screen's sync against the server object: on first start, on the drawer
 * refresh icon, on a connectivity change, with the server stopped, and for the stored sync
 * interval. Syncs are counted by toasts, so each later sync raises the expected count by one.
 * trayReceivers walks the pager's views for receiver names that are shown. setOnline replaces the
 * active network info and sends the connectivity broadcast that triggers the reconnection sync.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.data.Settings_;

/** The main screen's sync: at start, on the refresh icon and on reconnection, against the stand-in. */
public class MainSyncTest extends HomeScreenTestBase {

    private List<String> trayReceivers() {
        List<String> names = new ArrayList<>();
        collectNames(main.get().findViewById(R.id.homeViewPager), names);
        return names;
    }

    private static void collectNames(View view, List<String> names) {
        // A view counts only if it and all its ancestors are visible; once a view matches, its
        // children are not searched.
        if (view.getId() == R.id.itemRealReceiverName && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /** Waits until this many syncs have ended in "data has been updated" (the start makes two). */
    private void awaitSyncs(int count) {
        String updated = app.getString(R.string.data_has_been_updated);
        // Both conditions are needed: the count alone could match after an error toast, and the
        // text alone already holds after the first of the start's two syncs.
        await(() -> ShadowToast.shownToastCount() == count && updated.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String lastSync() {
        return ((TextView) main.get().findViewById(R.id.drawerLastSynchroValue)).getText().toString();
    }

    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance takes detailed state, type, subtype, availability and
        // state; only the two states follow online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Idling right after the broadcast delivers CONNECTIVITY_ACTION to the app's receivers
        // before setOnline returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startDownloadsThisDevicesReceiversIntoTheTrayAndDatesTheSync() {
        // The last sync was long ago: the label reads today only if the sync dates it anew.
        new Settings_(app).lastSynchroTime().put(0L);
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        // The tray is checked only after both start syncs have ended.
        awaitSyncs(2);
        await(() -> trayReceivers().equals(Arrays.asList("Brama wjazdowa (41001)", "Garaż (41002)")));
        assertTrue(button("Otwórz") != null);
        assertEquals(app.getString(R.string.today), lastSync());
    }

    @Test
    public void refreshIconAndReconnectionSyncAgainAndDropReceiversRemovedThere() {
        openMain();
        awaitSyncs(2);
        // Removing GATE for DEVICE_ID on the server and then refreshing makes the third sync drop
        // it locally, leaving only the 41002 receiver.
        server.unregister(GATE, DEVICE_ID);
        main.get().findViewById(R.id.drawerRefresh).performClick();
        awaitSyncs(3);
        await(() -> trayReceivers().equals(Arrays.asList("Garaż (41002)")));

        server.unregister("5f0c2a7e-1d3b-4e8a-9c61-2b7d40a1c002", DEVICE_ID);
        // Going offline and back online triggers the fourth sync; it removes the last receiver, so
        // both the tray and the receiver table end up empty.
        setOnline(false);
        setOnline(true);
        awaitSyncs(4);
        await(() -> trayReceivers().isEmpty());
        assertTrue(app.getAppDatabase().receiverDAO().getAllQrs().isEmpty());
    }

    @Test
    public void unansweredSyncShowsTheDownloadError() {
        // With the server stopped, the start sync fails: the error toast appears and the update
        // toast is never shown.
        server.stop();
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        await(() -> app.getString(R.string.error_during_data_download).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.data_has_been_updated)));
    }

    @Test
    public void chosenSyncIntervalSurvivesTheNextStart() {
        openMain();
        Spinner interval = main.get().findViewById(R.id.drawerSynchroSpinner);
        // Selecting position 2 of the interval spinner stores 604800 in synchroInterval.
        interval.setSelection(2);
        await(() -> new Settings_(app).synchroInterval().get() == 604800);
        main.pause().stop().destroy();

        // After destroy and reopen, the spinner is restored to position 2 from the stored value.
        openMain();
        interval = main.get().findViewById(R.id.drawerSynchroSpinner);
        assertEquals(2, interval.getSelectedItemPosition());
        assertEquals(604800, new Settings_(app).synchroInterval().get().intValue());
    }
}
