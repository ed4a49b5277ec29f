/*
 * Shows toasts, one indeterminate progress dialog and a two-button confirmation dialog. Every
 * toast overload, whether given a resource id, a String or a Spannable, ends in showHelper.
 * showHelper shows the toast at once on the main thread and otherwise posts it to the main looper,
 * so callers may use the overloads from any thread. The latest toast and progress dialog live in
 * static fields shared by all callers.
 */
package pl.calrolor.remote.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Util class with methods responsible for displaying information to user.
 */
public class InfoUtil {
    /**
     * Static toast used to show Toast notifications.
     */
    private static Toast toast;

    /**
     * Displays an indeterminate progress dialog with title and message.
     */
    public static void showProgressWithMessage(Context context, String title, String message) {
        // progress(true, 0) makes the dialog indeterminate; the new dialog replaces the stored
        // one, so dismissProgressDialog acts on the latest.
        progressDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .progress(true, 0).build();
        progressDialog.show();
    }

    /**
     * Static dialog showing progress.
     */
    private static MaterialDialog progressDialog;

    /**
     * Does nothing before the first progress dialog; the reference is kept afterwards, so a second
     * call dismisses the same dialog again.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public static void showToastWithCenteredText(Context context, int resId) {
        String messageTxt = context.getString(resId);

        Spannable message = new SpannableString(messageTxt);
        // The centring span covers the whole text, from 0 to its length, e.g. 0 to 5 for a
        // five-letter message.
        message.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, messageTxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        showToast(context, message);
    }

    public static void showToastWithCenteredText(Context context, String msg) {
        Spannable message = new SpannableString(msg);
        message.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        showToast(context, message);
    }

    public static void showToast(Context context, Spannable msg) {
        showOnUiThreadIfNeeded(context, msg);
    }

    public static void showToast(Context context, String msg) {
        showOnUiThreadIfNeeded(context, msg);
    }

    public static void showToast(Context context, int resId) {
        showOnUiThreadIfNeeded(context, resId);
    }

    private static void showOnUiThreadIfNeeded(Context context, int resId) {
        // The string is resolved on the calling thread; only showing the toast moves to the main
        // thread.
        String msg = context.getResources().getString(resId);
        showHelper(context, msg);

    }

    private static void showOnUiThreadIfNeeded(Context context, String msg) {
        showHelper(context, msg);

    }

    private static void showOnUiThreadIfNeeded(Context context, Spannable msg) {
        showHelper(context, msg);
    }

    private static void showHelper(final Context context, final CharSequence msg) {

        Runnable showToastRunnable = new Runnable() {
            @Override
            public void run() {
                // Toasts are created and shown on the main thread; the stored toast is replaced
                // each time and earlier ones are not cancelled.
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        };

        if (isMainThread()) {
            showToastRunnable.run();
        } else {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(showToastRunnable);
        }
    }

    private static boolean isMainThread() {
        // Compares the main looper with this thread's looper; a worker thread without a looper
        // gets null and so counts as off the main thread.
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * Shows the dialog before returning it; a button with a null listener still closes the dialog
     * when pressed.
     */
    public static AlertDialog showConfirmationDialog(final String title, final String message, Activity activity, int neutralBtnTxtResId, DialogInterface.OnClickListener neutralBtnListener, int positiveBtnTxtResId, DialogInterface.OnClickListener positiveBtnListener) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutralBtnTxtResId, neutralBtnListener)
                .setPositiveButton(positiveBtnTxtResId, positiveBtnListener)
                .show();
        return alertDialog;
    }
}
