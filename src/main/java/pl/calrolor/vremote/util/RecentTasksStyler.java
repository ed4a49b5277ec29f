/*
 * Sets the entry an activity shows on the recent-tasks screen, pairing a label and a color with
 * one app icon bitmap. The three overloads differ only in which values the caller supplies;
 * missing ones default to the app label from the application info and the primary color resource.
 */
package pl.calrolor.vremote.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pl.calrolor.vremote.R;

public class RecentTasksStyler {

    /**
     * Shared by all overloads and decoded lazily, so the first call from any activity pays for the
     * decode and later calls reuse the same bitmap.
     */
    private static Bitmap sIcon;

    private RecentTasksStyler() {
    }

    @SuppressWarnings("deprecation")
    public static void styleRecentTasksEntry(Activity activity) {
        Resources res = activity.getResources();
        // Reads the label through its resource id, so the application label must be given as a
        // string resource.
        String label = res.getString(activity.getApplicationInfo().labelRes);
        int color = res.getColor(R.color.primary);
        if (sIcon == null) {
            // Decode the icon only once, on first use
            sIcon = BitmapFactory.decodeResource(res, R.drawable.logo_dtm_org);
        }
        ActivityManager.TaskDescription taskDesc = new ActivityManager
                .TaskDescription(label, sIcon, color);
        activity.setTaskDescription(taskDesc);
    }

    @SuppressWarnings("deprecation")
    public static void styleRecentTasksEntry(Activity activity, String label) {
        Resources res = activity.getResources();
        int color = res.getColor(R.color.primary);
        if (sIcon == null) {
            // Decode the icon only once, on first use
            sIcon = BitmapFactory.decodeResource(res, R.drawable.logo_dtm_org);
        }
        ActivityManager.TaskDescription taskDesc = new ActivityManager
                .TaskDescription(label, sIcon, color);
        activity.setTaskDescription(taskDesc);
    }

    @SuppressWarnings("deprecation")
    public static void styleRecentTasksEntry(Activity activity, String label, int color) {
        Resources res = activity.getResources();
        if (sIcon == null) {
            // Decode the icon only once, on first use
            sIcon = BitmapFactory.decodeResource(res, R.drawable.logo_dtm_org);
        }
        ActivityManager.TaskDescription taskDesc = new ActivityManager
                .TaskDescription(label, sIcon, color);
        activity.setTaskDescription(taskDesc);
    }
}
