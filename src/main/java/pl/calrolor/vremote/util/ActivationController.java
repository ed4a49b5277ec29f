/*
 * Keeps a free-days count in the app preferences, derives the locked and unlocked states from it,
 * and sends the CODE_CHANGED broadcast when a different count is saved.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.vremote.data.Settings_;

/**
 * -1 means unlocked, 0 means locked
 */
@EBean
public class ActivationController {
    public static final String CODE_CHANGED = "ActivationController.CODE_CHANGED";
    /**
     * Returned while no count has been saved. Because it is neither -1 nor 0, a fresh install is
     * neither unlocked nor locked.
     */
    public static final int DEFAULT_VALUE = 589;

    @Pref
    protected Settings_ settings;

    @RootContext
    protected Context context;

    public void saveFreeDays(int days) {
        // The old value is read before the put, so saving the count that is already stored sends
        // no broadcast. For example, stored 5 then save 5 sends nothing, while save 0 broadcasts.
        if (freeDays() != days) {
            notifyAboutChange();
        }

        settings.freeDays().put(days);
    }

    private void notifyAboutChange() {
        context.sendBroadcast(new Intent(CODE_CHANGED));
    }

    public int freeDays() {
        return settings.freeDays().getOr(DEFAULT_VALUE);
    }

    public boolean isUnlocked() {
        return freeDays() == -1;
    }

    /**
     * Any value other than -1 or 0 makes both isUnlocked and isLocked false.
     */
    public boolean isLocked() {
        return freeDays() == 0;
    }
}
