/*
 * Checks the contact icon in each row of the main screen's receiver tray. For a receiver with
 * contact data, a dialog fragment tagged "CDD" opens, showing the device name, company, email,
 * phone and note. For a receiver without it, only a toast appears and no fragment is added. The
 * helpers find a tray row by the receiver's label, polling until the list holds it.
 */
package pl.calrolor.vremote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity_;
import pl.calrolor.vremote.connection.MainScreenTestBase;

public class ContactInfoTest extends MainScreenTestBase {

    @Test
    public void contactIconOpensContactDetails() {
        MainActivity_ activity = openMainScreen();
        contactIcon(activity, "Brama wjazdowa (41001)").performClick();

        // The fragment is added after the click, so the test polls the fragment manager before
        // reading its view.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CDD") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CDD")).getView();
        assertEquals("Brama wjazdowa (41001)", text(dialog, R.id.contactDialogDeviceNameTV));
        assertEquals("Serwis Bram Nowak", text(dialog, R.id.contactDialogCompanyTV));
        assertEquals("serwis@example.com", text(dialog, R.id.contactDialogEmailTV));
        assertEquals("+48 600 100 200", text(dialog, R.id.contactDialogPhoneTV));
        assertEquals("Pn-Pt 8-16", text(dialog, R.id.contactDialogNoteTV));
    }

    @Test
    public void receiverWithoutContactShowsToast() {
        MainActivity_ activity = openMainScreen();
        contactIcon(activity, "Garaż (41002)").performClick();

        String none = app.getString(R.string.no_contact_information);
        // Waits for the toast itself; the fragment check that follows would pass trivially if made
        // too early.
        await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CDD"));
    }

    /** The contact icon in the tray row of the receiver with this label. */
    private static View contactIcon(MainActivity_ activity, String label) {
        // The first lookup only proves the row exists; it runs again to return that row.
        await(() -> row(activity, label) != null);
        return row(activity, label).findViewById(R.id.itemRealreciverContactInfo);
    }

    private static View row(MainActivity_ activity, String label) {
        ViewGroup list = activity.findViewById(R.id.realReceiversList);
        // The list may not be found yet, so a null list yields null and the caller keeps polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemRealReceiverName);
            // contentEquals compares any CharSequence, so styled text in the view still matches
            // the plain label.
            if (name != null && label.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
