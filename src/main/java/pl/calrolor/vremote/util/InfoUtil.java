/*
 * Shows toasts, one indeterminate progress dialog and a two-button confirmation dialog. Every
 * toast path ends in showHelper, which runs at once on the main thread and posts to the main
 * looper from any other thread, so toasts can be asked for from background threads. The progress
 * dialog is held in a static field that each new call overwrites, so dismissProgressDialog closes
 * only the most recent one.
 */
package pl.calrolor.vremote.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;

public class InfoUtil {
    private static MaterialDialog progressDialog;
    private static Toast toast;

    public static void showProgressWithMessage(Context ctx, String title, String message) {
        // progress(true, 0) gives an indeterminate spinner with no numeric progress.
        progressDialog = new MaterialDialog.Builder(ctx)
                .title(title)
                .content(message)
                .progress(true, 0)
                .build();

        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // Does nothing if no progress dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void showToastWithCenteredText(Context ctx, int strId) {
        String str = ctx.getString(strId);

        Spannable spannable = new SpannableString(str);
        // The span covers the whole string, from 0 to its length, so every line is centred.
        spannable.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, str.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        showToast(ctx, spannable);
    }

    public static void showToastWithCenteredText(Context ctx, String str) {
        Spannable spannable = new SpannableString(str);
        spannable.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, str.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        showToast(ctx, spannable);
    }

    public static void showToast(Context ctx, Spannable charSequence) {
        showOnUiThreadIfNeeded(ctx, charSequence);
    }

    public static void showToast(Context ctx, String str) {
        showOnUiThreadIfNeeded(ctx, str);
    }

    public static void showToast(Context ctx, int strRes) {
        showOnUiThreadIfNeeded(ctx, strRes);
    }

    private static void showOnUiThreadIfNeeded(final Context ctx, int strRes) {
        // The string resource is resolved on the calling thread before any posting.
        String str = ctx.getResources().getString(strRes);
        showHelper(ctx, str);
    }

    private static void showOnUiThreadIfNeeded(final Context ctx, String str) {
        showHelper(ctx, str);
    }

    private static void showOnUiThreadIfNeeded(final Context ctx, Spannable charSequence) {
        showHelper(ctx, charSequence);
    }

    private static void showHelper(final Context ctx, final CharSequence str) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each call replaces the stored toast; earlier toasts are not cancelled and simply
                // finish on their own.
                toast = Toast.makeText(ctx, str, Toast.LENGTH_SHORT);
                toast.show();
            }
        };

        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it counts as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Shows a dialog with neutral and positive buttons only and returns it after it has already
     * been shown.
     */
    public static AlertDialog showConfirmationDialog(String title, String message, Activity activity, int neutralBtnStrId, DialogInterface.OnClickListener neutralBtnListener, int positiveBtnStrId, DialogInterface.OnClickListener positiveBtnListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutralBtnStrId, neutralBtnListener)
                .setPositiveButton(positiveBtnStrId, positiveBtnListener)
                .show();

        return alertDialog;
    }
}
