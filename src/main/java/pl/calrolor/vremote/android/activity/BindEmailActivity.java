/*
 * Binds an email address and device name to this app's registration in two stages. Tapping the
 * bind button sends device id, mobile code, email and device name asynchronously. When the server
 * accepts, the pending values go into the Temporary_ preferences and isRegisterConfirmed is set to
 * false. While that flag is false, each opening of the screen runs a background status check. Once
 * the server reports status 0, the pending email, device name and, if needed, mobile code move
 * into Settings_, Temporary_ is cleared and the flag becomes true, so Settings_ holds confirmed
 * data and Temporary_ data still awaiting confirmation.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.RegisterEmailRequest;
import pl.calrolor.vremote.connection.model.StatusResult;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.DeviceUtil;
import pl.calrolor.vremote.util.InfoUtil;

@EActivity(R.layout.activity_bind_email)
public class BindEmailActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText email;
    @ViewById
    EditText repeatedEmail;
    @ViewById
    EditText devName;
    @ViewById
    EditText mobileCodeET;
    @ViewById
    TextView code;
    @ViewById
    TextView mainMessage;
    @ViewById
    TextView secondMessage;
    @ViewById
    ProgressBar waitPB;

    @Bean
    Connection connection;
    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;
    @Bean
    DeviceUtil deviceUtil;
    @ViewById
    ImageButton showMobileCode;

    /**
     * True while the mobile code is shown in plain text; it starts false, so the first tap on the
     * eye button reveals it.
     */
    boolean showCode = false;
    /**
     * Guards against overlapping status checks; it is set at the start of the worker thread, not
     * before the thread is created, and cleared at its end.
     */
    boolean checkingRegisterEmailStatus = false;

    @AfterViews
    void afterViews() {
        // Prefills the device name with manufacturer and model, e.g. MANUFACTURER "Acme" and MODEL
        // "X1" give "Acme X1"; the user may edit it before binding.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        devName.setText(deviceName);

        // With no stored mobile code the user must type one, so the input is shown and the
        // read-only code and its eye button are hidden; otherwise the stored code is displayed and
        // the input hidden.
        if (settings.appCode().get().isEmpty()) {
            showMobileCode.setVisibility(View.GONE);
            code.setVisibility(View.GONE);
            mobileCodeET.setVisibility(View.VISIBLE);
        } else {
            code.setText(settings.appCode().get());
            mobileCodeET.setVisibility(View.GONE);
            code.setVisibility(View.VISIBLE);
            showMobileCode.setVisibility(View.VISIBLE);
        }


        // While an earlier bind still awaits confirmation, the status is checked once here and the
        // screen says registration is in progress; once confirmed, it shows the normal bind
        // instructions.
        if (!temporary.isRegisterConfirmed().get()) {
            getRegisterEmailStatus();
            mainMessage.setText(getString(R.string.register_email_is_in_progress));
            secondMessage.setVisibility(View.GONE);
        } else {
            mainMessage.setText(getString(R.string.register_email_message));
            secondMessage.setVisibility(View.VISIBLE);
        }

        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.register_code));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        // The back arrow opens the main screen with CLEAR_TOP and NEW_TASK instead of finishing
        // back to whatever screen was below.
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    @Click({R.id.bindEmailBT})
    public void onBindEmailClick() {
        // Checks run in order: both fields filled, then the two emails matching (which sets its
        // own error on the repeat field), then a mobile code being available.
        if (validateData()) {
            if (validateEmail()) {
                // A stored mobile code takes precedence; the typed one is used only when none is
                // stored, which is also the only case where afterViews shows the input.
                if (!settings.appCode().get().isEmpty()) {
                    RegisterEmailRequest request = RegisterEmailRequest.create(deviceUtil.getDeviceId(), settings.appCode().get(), email.getText().toString(), devName.getText().toString());
                    // The call is asynchronous; RegisterEmailCallback below handles the spinner
                    // and the outcome.
                    connection.getApi().startRegisterEmail(request, new RegisterEmailCallback(this));
                } else if (!mobileCodeET.getText().toString().isEmpty()) {
                    RegisterEmailRequest request = RegisterEmailRequest.create(deviceUtil.getDeviceId(), mobileCodeET.getText().toString(), email.getText().toString(), devName.getText().toString());
                    connection.getApi().startRegisterEmail(request, new RegisterEmailCallback(this));
                } else {
                    Toast.makeText(this, getString(R.string.enter_unlock_code), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.enter_email_and_device_name), Toast.LENGTH_SHORT).show();
        }
    }

    boolean validateData() {
        // TextUtils.isEmpty is true only for null or zero length, so a field of spaces passes.
        return !TextUtils.isEmpty(email.getText()) && !TextUtils.isEmpty(devName.getText());
    }

    boolean validateEmail() {
        boolean valid = true;
        if (!email.getText().toString().equals(repeatedEmail.getText().toString())) {
            valid = false;
            repeatedEmail.setError(getString(R.string.email_not_match));
        } else {
            repeatedEmail.setError(null);
        }
        return valid;
    }

    @Click(R.id.bindEmailShowCodeIB)
    public void onShowCodeClick() {
        if (showCode) {
            showCode = false;
            // The password variation masks the code and plain TYPE_CLASS_TEXT shows it; the icon
            // is swapped each time to match.
            code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showMobileCode.setImageResource(R.drawable.ic_has_o_poka_);
        } else {
            showCode = true;
            code.setInputType(InputType.TYPE_CLASS_TEXT);
            showMobileCode.setImageResource(R.drawable.ic_has_o_ukryj);
        }
    }

    /**
     * Asks the server whether a pending email binding has been confirmed; it is called only from
     * afterViews when isRegisterConfirmed is false.
     */
    private void getRegisterEmailStatus() {
        if (checkingRegisterEmailStatus == false) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkingRegisterEmailStatus = true;
                    // A code stored in Settings_ is used; otherwise the one saved in Temporary_
                    // when the bind was started without a stored code.
                    String appCode = settings.appCode().get().isEmpty() ? temporary.appCode().get() : settings.appCode().get();
                    StatusResult result;
                    try {
                        result = connection.getApi().getRegisterEmailStatusSync(appCode, deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        result = new StatusResult();
                        result.status = -1;
                    }
                    // On confirmation the pending values are copied from Temporary_ into Settings_
                    // first and only then cleared, so the order of these writes matters; the
                    // temporary code is promoted only when Settings_ has none and the temporary
                    // one is non-empty.
                    if (result.status == 0) {
                        settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                        settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                        if (settings.appCode().get().isEmpty() && !temporary.appCode().get().isEmpty()) {
                            settings.edit().appCode().put(temporary.appCode().get()).apply();
                        }
                        temporary.edit().registeredEmail().put("").apply();
                        temporary.edit().registeredDeviceName().put("").apply();
                        temporary.edit().appCode().put("").apply();
                        // Marking the binding confirmed stops afterViews from checking again on
                        // later visits.
                        temporary.edit().isRegisterConfirmed().put(true).apply();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindEmailActivity.this, getString(R.string.registration_done), Toast.LENGTH_SHORT).show();
                                MainActivity_.intent(BindEmailActivity.this)
                                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            }
                        });
                    } else if (result.status == 1) {
                        // Statuses 1, 2 and 3 only show a toast and leave Temporary_ untouched, so
                        // the check repeats the next time the screen opens; any other value,
                        // including -1 from a failed call, shows nothing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindEmailActivity.this, getString(R.string.unknown_status), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.status == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindEmailActivity.this, getString(R.string.app_not_registered), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.status == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindEmailActivity.this, getString(R.string.waiting_for_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Cleared when the worker finishes, whatever the status.
                    checkingRegisterEmailStatus = false;
                }
            }).start();
        }
    }

    /**
     * Handles the asynchronous bind request started from onBindEmailClick; each override calls the
     * superclass first.
     */
    private class RegisterEmailCallback extends ActivityCallback<StatusResult> {

        public RegisterEmailCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
            // The spinner appears as the request starts.
            waitPB.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSafeSuccess(StatusResult statusResult) {
            super.onSafeSuccess(statusResult);
            // Status 0 means the server accepted the bind and confirmation is pending.
            if (statusResult.status == 0) {
                // The email and device name are read from the fields again to record what awaits
                // confirmation, and registeredNewEmail is blanked.
                temporary.edit().registeredEmail().put(email.getText().toString()).apply();
                temporary.edit().registeredNewEmail().put("").apply();
                temporary.edit().registeredDeviceName().put(devName.getText().toString()).apply();
                // Resetting the flag makes the next opening of this screen run the status check.
                temporary.edit().isRegisterConfirmed().put(false).apply();
                // The typed code is kept in Temporary_ only when no code is stored, so the status
                // check and the later promotion have a code to use.
                if (settings.appCode().get().isEmpty()) {
                    temporary.edit().appCode().put(mobileCodeET.getText().toString()).apply();
                }

                // Either dialog sends the user to the main screen when closed.
                TransferCodeResponseDialog.newInstance(getString(R.string.email_registration_start), new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        MainActivity_.intent(BindEmailActivity.this)
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .start();
                    }
                }).show(getSupportFragmentManager(), "TCRD");
            } else {
                // The status is appended to the error text, e.g. status 4 shows the error string
                // followed by " 4".
                TransferCodeResponseDialog.newInstance(getString(R.string.email_registration_error) + " " + statusResult.status, new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        MainActivity_.intent(BindEmailActivity.this)
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .start();
                    }
                }).show(getSupportFragmentManager(), "TCRD");
            }

            // INVISIBLE hides the spinner but keeps its layout space; this runs after the dialog
            // has been shown.
            waitPB.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSafeError(JudoException e) {
            super.onSafeError(e);
            // A transport or server error only shows a toast; the user stays here with the fields
            // intact and can retry.
            InfoUtil.showToast(BindEmailActivity.this, R.string.email_registration_error);

            waitPB.setVisibility(View.INVISIBLE);
        }
    }
}
