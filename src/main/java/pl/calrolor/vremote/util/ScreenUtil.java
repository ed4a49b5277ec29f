/*
 * Derives square button sizes from the current display width in pixels.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static float getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getButtonHeightHelper(Context context, int columnsCount) {
        // Splits the width evenly by column count and rounds, e.g. 1080 px over 4 columns gives
        // 270.
        return Math.round(getScreenWidth(context) / columnsCount);
    }

}
