package pl.calrolor.remote.util;

import android.content.Context;
import android.content.Intent;

import pl.calrolor.remote.data.Settings_;

/**
 * Controls app activation based on the number of remaining free days.
 */
public class ActivationController {
    public static final String CODE_CHANGED = "ActivationController.CODE_CHANGED";
    public static final int DEFAULT_VALUE = 589;
    protected Settings_ settings;
    protected Context context;

    public void saveFreeDays(int daysLeft) {
        // The broadcast is sent only when the value differs from the stored one. The value is
        // written in both branches.
        if (freeDays() != daysLeft) {
            notifyAboutChange();
            settings.freeDays().put(daysLeft);
        } else {
            settings.freeDays().put(daysLeft);
        }
    }

    private void notifyAboutChange() {
        Intent broadcast = new Intent(CODE_CHANGED);
        context.sendBroadcast(broadcast);
    }

    public int freeDays() {
        // DEFAULT_VALUE is returned while nothing has been stored yet.
        return settings.freeDays().getOr(DEFAULT_VALUE);
    }

    /**
     * The app is unlocked when the free days value is -1.
     */
    public boolean isUnlocked() {
        return freeDays() == -1;
    }

    /**
     * The app is locked when no free days are left.
     */
    public boolean isLocked() {
        // -1 is unlocked and 0 is locked. Any other value is neither.
        return freeDays() == 0;
    }
}
