/*
 * Vibrates the device for a given time, choosing the vibrator service and the call form by
 * platform level; a null context makes it do nothing.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

public class VibratorUtil {

    private static final int VIBRATOR_TIME_MS = 500;

    public static void vibrate(final Context context, final int time) {
        if (context != null) {

            Vibrator vibrator;
            // From Android 12 the default vibrator is reached through VibratorManager; older
            // levels use the vibrator service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vibratorManager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                vibrator = vibratorManager.getDefaultVibrator();
            } else {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createOneShot rejects non-positive durations, so fall back to the default
                long duration = time > 0 ? time : VIBRATOR_TIME_MS;
                // A time of 0 thus vibrates for 500 ms at default amplitude, with alarm usage
                // attributes attached to the effect.
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
            } else {
                // Below Android 8 the raw time is passed on, with no fallback for zero or negative
                // values.
                vibrator.vibrate(time);
            }
        }
    }

    public static void vibrateOnButtonClick(final Context context) {
        vibrate(context, VIBRATOR_TIME_MS);
    }
}
