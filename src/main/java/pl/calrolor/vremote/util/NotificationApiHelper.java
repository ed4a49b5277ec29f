/*
 * Thin static pass-throughs that build a notification channel and register broadcast receivers,
 * with a flags argument, on four specific component types; each method forwards its arguments
 * unchanged and returns the platform's result.
 */
package pl.calrolor.vremote.util;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import pl.calrolor.vremote.android.activity.AndroidAutoActivity;
import pl.calrolor.vremote.android.activity.MainActivity;
import pl.calrolor.vremote.android.automotive.service.VpilotCarService;

public final class NotificationApiHelper {

    /**
     * Only constructs the channel object; nothing here hands it to the system, so the caller must
     * register it before it is used.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Returns what the platform call returns: the first sticky broadcast matching the filter, or
     * null when there is none.
     */
    public static Intent registerReceiver(FragmentActivity context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(AndroidAutoActivity context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(MainActivity context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(VpilotCarService context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }
}
