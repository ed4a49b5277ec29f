/*
 * Shows the dialogs that set and clear the app password and keeps the password in the Settings_
 * appPassword preference, where an empty string means none is set. Both dialogs inflate
 * password_set_layout with autoDismiss off, so each button callback decides for itself whether the
 * dialog closes, and both report the outcome through IOnAppPasswordSetListener. settings and
 * context must be filled in before any method runs, as AppUtil_ does in init_.
 */
package pl.calrolor.remote.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.calrolor.remote.R;
import pl.calrolor.remote.data.Settings_;

public class AppUtil {
    Settings_ settings;

    Context context;

    public void showAppPasswordDialog(final IOnAppPasswordSetListener passwordSetListener) {
        final View passView = LayoutInflater.from(context).inflate(R.layout.password_set_layout,
                null);

        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                EditText firstPassInput = (EditText) passView.findViewById(R.id.passwordFirstInput);
                EditText secondPassInput = (EditText) passView.findViewById(R.id
                        .passwordSecondInput);


                // A blank field in either box shows a toast and returns with the dialog still
                // open, which autoDismiss(false) makes possible.
                final boolean isPassEmpty = TextUtils.isEmpty(firstPassInput.getText())
                        || TextUtils.isEmpty(secondPassInput.getText());

                if (isPassEmpty) {
                    InfoUtil.showToast(context, R.string.password_input_must_not_be_empty);
                    return;
                }

                // Both boxes must hold identical text, e.g. "abc" and "abc"; then the first is
                // saved and onPasswordSet fires, while "abc" against "abd" toasts and leaves the
                // dialog open for retyping.
                final boolean isInputTheSame = firstPassInput.getText().toString().equals(
                        secondPassInput.getText().toString());
                if (isInputTheSame) {
                    saveInput(firstPassInput.getText().toString());
                    InfoUtil.showToast(context, R.string.password_saved);
                    passwordSetListener.onPasswordSet();
                } else {
                    InfoUtil.showToast(context, R.string.password_input_not_match);
                    return;
                }

                // dismiss, unlike cancel, does not run the cancel listener, so a saved password
                // never also triggers onPasswordNotSet.
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // Cancelling stores an empty password, which isPasswordSaved reports as none.
                // cancel() runs the cancel listener, which calls onPasswordNotSet.
                InfoUtil.showToast(context, R.string.password_not_set);
                settings.appPassword().put("");
                dialog.cancel();
            }
        };

        // The cancel listener runs for every cancel of this dialog, including the one the Cancel
        // button's callback makes.
        new MaterialDialog.Builder(context).customView(passView, true).negativeText(android.R
                .string.cancel).positiveText(R.string.save).callback(buttonCallback).autoDismiss
                (false).title(R.string.set_password).cancelListener(new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.l("onCancel");
                passwordSetListener.onPasswordNotSet();
            }
        }).show();
    }

    public void clearPassword(final IOnAppPasswordSetListener passwordSetListener) {
        final View passView = LayoutInflater.from(context).inflate(R.layout.password_set_layout,
                null);

        // Hiding the second box turns the shared layout into a single-entry prompt for the current
        // password.
        passView.findViewById(R.id.passwordSecondInput).setVisibility(View.GONE);

        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                EditText passwordTxtFirst = (EditText) passView.findViewById(R.id
                        .passwordFirstInput);

                if (TextUtils.isEmpty(passwordTxtFirst.getText())) {
                    InfoUtil.showToast(context, R.string.enter_password);
                    return;
                }

                String password = passwordTxtFirst.getText().toString();
                // An unset preference reads as "", and the input cannot be empty at this point, so
                // with no stored password every attempt ends in the mismatch toast.
                String currentPassword = settings.appPassword().getOr("");

                final boolean isInputNotEmpty = !password.isEmpty();
                boolean isPasswordSame = isInputNotEmpty && password.equals(currentPassword);

                // A match stores "", closes the dialog and reports through onPasswordSet, the same
                // callback a newly set password uses.
                if (isPasswordSame) {
                    saveInput("");
                    InfoUtil.showToast(context, R.string.password_cleared);
                    passwordSetListener.onPasswordSet();
                    dialog.dismiss();
                } else {
                    InfoUtil.showToast(context, R.string.password_input_not_match);
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // Uses dismiss rather than cancel, so this button leaves the password as it was
                // and does not reach onPasswordNotSet.
                dialog.dismiss();
            }
        };

        new MaterialDialog.Builder(context).customView(passView, true).negativeText(android.R
                .string.cancel).positiveText(R.string.menu_clear_pass).callback(buttonCallback)
                .autoDismiss
                        (false).title(R.string.set_password).cancelListener(new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.l("onCancel");
                passwordSetListener.onPasswordNotSet();
            }
        }).show();
    }

    private void saveInput(String input) {
        settings.appPassword().put(input);
    }

    /**
     * Both an unset preference and the "" written by cancelling or clearing count as no password.
     */
    public boolean isPasswordSaved() {
        return !TextUtils.isEmpty(settings.appPassword().getOr(""));
    }

    /**
     * Each shown dialog makes at most one of these calls, and the clear dialog's Cancel button
     * makes none.
     */
    public interface IOnAppPasswordSetListener {
        public void onPasswordSet();

        public void onPasswordNotSet();
    }
}
