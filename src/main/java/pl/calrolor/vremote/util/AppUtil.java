/*
 * Shows dialogs that set or clear an app password kept in the preferences, and reports each
 * outcome through IOnAppPasswordSetListener. Both dialogs use autoDismiss(false), so a failed
 * check shows a toast and leaves the dialog open for another try. A successful save or clear calls
 * onPasswordSet before the dialog closes, and a cancel reaches onPasswordNotSet through the cancel
 * listener. isPasswordSaved treats an empty stored string as no password.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.Settings_;

@EBean
public class AppUtil {
    @Pref
    Settings_ settings;
    @RootContext
    Context context;

    public void showAppPasswordDialog(final IOnAppPasswordSetListener passwordSetListener) {
        // Inflated with no parent because the dialog's customView hosts it; onPositive reads its
        // fields from this same view.
        final View passView = LayoutInflater.from(context).inflate(R.layout.password_set_layout, null);

        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                EditText editFirstPass = (EditText) passView.findViewById(R.id.passwordFirstInput);
                EditText editSecondPassword = (EditText) passView.findViewById(R.id.passwordSecondInput);

                // Either field empty only shows a toast, and the dialog stays open because
                // autoDismiss is off.
                if (TextUtils.isEmpty(editFirstPass.getText()) || TextUtils.isEmpty(editSecondPassword.getText())) {
                    InfoUtil.showToast(context, R.string.password_input_must_not_be_empty);
                } else if (editFirstPass.getText().toString().equals(editSecondPassword.getText().toString())) {
                    saveInput(editFirstPass.getText().toString());

                    InfoUtil.showToast(context, R.string.password_saved);
                    // The listener hears about success before the dialog closes.
                    passwordSetListener.onPasswordSet();
                    dialog.dismiss();
                } else {
                    InfoUtil.showToast(context, R.string.password_input_not_match);
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // Cancel stores an empty string, which isPasswordSaved treats as no password; this
                // dialog is offered only when none is saved. cancel() reports onPasswordNotSet
                // through the cancel listener.
                InfoUtil.showToast(context, R.string.password_not_set);
                settings.appPassword().put("");
                dialog.cancel();
            }
        };

        new MaterialDialog.Builder(context)
                .customView(passView, true)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.save)
                .callback(buttonCallback)
                .autoDismiss(false)
                .title(R.string.set_password)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    // Cancel, a back press or an outside tap reports onPasswordNotSet.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.l("onCancel");
                        passwordSetListener.onPasswordNotSet();
                    }
                })
                .show();
    }

    public void clearPassword(final IOnAppPasswordSetListener passwordSetListener) {
        final View passView = LayoutInflater.from(context).inflate(R.layout.password_set_layout, null);

        // Clearing needs only the current password, so the confirmation field is hidden.
        passView.findViewById(R.id.passwordSecondInput).setVisibility(View.GONE);

        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                EditText editFirstPass = (EditText) passView.findViewById(R.id.passwordFirstInput);

                if (TextUtils.isEmpty(editFirstPass.getText())) {
                    InfoUtil.showToast(context, R.string.enter_password);
                } else {
                    String enteredPassword = editFirstPass.getText().toString();
                    // The entry is compared with the stored password, read as "" when none is
                    // saved. With "abc" stored, entering "abc" clears it and entering "ab" shows
                    // the mismatch toast.
                    if (enteredPassword.isEmpty() || !enteredPassword.equals(settings.appPassword().getOr(""))) {
                        InfoUtil.showToast(context, R.string.password_input_not_match);
                        return;
                    }

                    // Storing the empty string is what isPasswordSaved reads as no password.
                    saveInput("");

                    InfoUtil.showToast(context, R.string.password_cleared);
                    // Success here is reported as onPasswordSet, even though the password has just
                    // been removed.
                    passwordSetListener.onPasswordSet();
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // dismiss, unlike cancel, does not fire the cancel listener, so this button calls
                // neither listener method.
                dialog.dismiss();
            }
        };

        new MaterialDialog.Builder(context)
                .customView(passView, true)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.menu_clear_pass)
                .callback(buttonCallback)
                .autoDismiss(false)
                .title(R.string.set_password)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    // A back press or an outside tap reports onPasswordNotSet even though the
                    // stored password is left unchanged.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.l("onCancel");
                        passwordSetListener.onPasswordNotSet();
                    }
                })
                .show();
    }

    private void saveInput(String password) {
        settings.appPassword().put(password);
    }

    public boolean isPasswordSaved() {
        // A missing preference reads as "", so it also counts as no password.
        return !TextUtils.isEmpty(settings.appPassword().getOr(""));
    }

    public interface IOnAppPasswordSetListener {
        void onPasswordSet();
        void onPasswordNotSet();
    }
}
