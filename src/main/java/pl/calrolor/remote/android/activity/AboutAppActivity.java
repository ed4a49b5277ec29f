/*
 * Screen showing the device id, the licence state (free days left or full version), the unlock
 * code, the registered email and device name, and letting the user register or change that email.
 * afterViews fills the views from Settings preferences, while Temporary preferences hold the
 * values of a registration or email change the server has not yet confirmed. The check-status
 * button starts a background thread that asks the server once; when the server confirms, the
 * pending values move from Temporary into Settings and the views are updated through
 * runOnUiThread. Changing the email sends an asynchronous request whose callback stores the new
 * address as pending.
 */
package pl.calrolor.remote.android.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.dialog.EnterEmailDialog;
import pl.calrolor.remote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.remote.connection.Connection;
import pl.calrolor.remote.connection.model.ChangeRegisteredEmailRequest;
import pl.calrolor.remote.connection.model.StatusResult;
import pl.calrolor.remote.data.Settings_;
import pl.calrolor.remote.data.Temporary_;
import pl.calrolor.remote.util.ActivationController;
import pl.calrolor.remote.util.DeviceUtil;
import pl.calrolor.remote.util.InfoUtil;

@EActivity(R.layout.activity_about_app)
public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Settings holds confirmed values; Temporary holds values waiting for server confirmation,
     * which the status checks move into Settings.
     */
    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;
    @ViewById
    TextView pilotId,
            freeDaysTV,
            privacyLink,
            unlockCodeTV,
            emailTV,
            changeTV,
            deviceNameTV,
            serverEndpoint;
    @ViewById
    ImageView unlockCodeIV;
    @ViewById
    Button checkStatus;
    @ViewById
    Toolbar toolbar;
    @Bean
    ActivationController activationController;
    /**
     * Whether the unlock code is currently shown as plain text; afterViews sets it, and the eye
     * icon's listener flips it.
     */
    boolean showCode = false;
    /**
     * Each flag is checked and set before a status-check thread starts and cleared when that
     * thread ends.
     */
    volatile boolean checkingRegisterEmailStatus = false;
    volatile boolean checkingChangeRegisterEmailStatus = false;
    @Bean
    DeviceUtil deviceUtil;
    @Bean
    Connection connection;
    /**
     * The last address typed into the change dialog, kept so ChangedEmailCallback can store it
     * once the server accepts the request. A second change before the reply overwrites it, so the
     * callback stores the newer address.
     */
    String newEmailTemp = "";

    @AfterViews
    void afterViews() {
        pilotId.setText(deviceUtil.getDeviceId());
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "";
        Integer freeDaysValue = settings.freeDays().get();
        if (activationController.isUnlocked()) {
            //full
            text = getString(R.string.full_version);
            // In the full version the code starts masked: the password variation hides it until
            // the eye icon is tapped.
            unlockCodeTV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showCode = false;
            unlockCodeIV.setVisibility(View.VISIBLE);
            unlockCodeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips showCode and switches the input type between password and
                    // plain text, with the icon changed to match.
                    if (showCode) {
                        showCode = false;
                        unlockCodeTV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        unlockCodeIV.setImageResource(R.drawable.ic_has_o_poka_);
                    } else {
                        showCode = true;
                        unlockCodeTV.setInputType(InputType.TYPE_CLASS_TEXT);
                        unlockCodeIV.setImageResource(R.drawable.ic_has_o_ukryj);
                    }
                }
            });
            unlockCodeTV.setText(settings.appCode().get());
            // An empty registeredEmail means no confirmed registration: a register link replaces
            // the address and the change link is hidden.
            if (settings.registeredEmail().get().equals("")) {
                text += " (" + getString(R.string.not_registered) + ")";
                emailTV.setText(getString(R.string.register));
                emailTV.setPaintFlags(emailTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                emailTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindEmailActivity_.intent(AboutAppActivity.this).start();
                    }
                });
                changeTV.setVisibility(View.INVISIBLE);
                deviceNameTV.setText("-");

                String code;
                // Settings has no code until registration is confirmed, so Temporary is checked
                // next. For example, Settings "" and Temporary "ABC" give code "ABC" and a visible
                // button; both empty hide it.
                if (settings.appCode().get().isEmpty()) {
                    code = temporary.appCode().get();
                } else {
                    code = settings.appCode().get();
                }
                if (!code.isEmpty()) {
                    checkStatus.setVisibility(View.VISIBLE);
                } else {
                    checkStatus.setVisibility(View.GONE);
                }

            } else {
                emailTV.setText(settings.registeredEmail().get());
                changeTV.setVisibility(View.VISIBLE);
                changeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EnterEmailDialog enterEmailDialog = new EnterEmailDialog();
                        enterEmailDialog.setChangeListener(new EnterEmailDialog.ChangeMailListener() {
                            @Override
                            public void onChangeClick(String newEmail) {
                                String deviceId = deviceUtil.getDeviceId();
                                String appCode = settings.appCode().get();
                                String currentRegisterEmail = settings.registeredEmail().get();
                                // Stored before the request so the callback, which runs later, can
                                // save this address as pending.
                                newEmailTemp = newEmail;
                                ChangeRegisteredEmailRequest request = ChangeRegisteredEmailRequest.create(deviceId, appCode, currentRegisterEmail, newEmail);
                                connection.getApi().startChangeRegisteredEmail(request, new ChangedEmailCallback(AboutAppActivity.this));
                            }
                        });
                        enterEmailDialog.show(getSupportFragmentManager(), "EEA");
                    }
                });

                deviceNameTV.setText(settings.registeredDeviceName().get());

                // While an email change is not confirmed the button stays visible so the user can
                // check its status.
                if (!temporary.isChangeEmailConfirmed().get()) {
                    checkStatus.setVisibility(View.VISIBLE);
                } else {
                    checkStatus.setVisibility(View.GONE);
                }

            }

        } else {
            // Free version: only the days left are shown, and the code, email and device fields
            // show "-".
            text = getString(R.string.days_left) + " " + freeDaysValue;
            unlockCodeTV.setInputType(InputType.TYPE_CLASS_TEXT);
            showCode = true;
            unlockCodeIV.setVisibility(View.INVISIBLE);
            unlockCodeTV.setText("-");
            emailTV.setText("-");
            deviceNameTV.setText("-");
            checkStatus.setVisibility(View.GONE);
        }
        freeDaysTV.setText(text);

        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.about_app));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * One button serves two checks: a pending email change when isChangeEmailConfirmed is false,
     * otherwise the registration status.
     */
    @Click
    public void onCheckRegisterStatusClick() {
        if (!temporary.isChangeEmailConfirmed().get()) {
            getChangeRegisterEmailStatus();
        } else {
            getRegisterEmailStatus();
        }
    }

    /**
     * At most one check runs at a time: a tap while the flag is set does nothing. The flag is set
     * on the UI thread before the thread starts and cleared by that thread on every exit path.
     */
    private void getRegisterEmailStatus() {
        if (!checkingRegisterEmailStatus) {
            checkingRegisterEmailStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String code;
                    // Same choice as afterViews: the confirmed code if present, else the pending
                    // one from Temporary.
                    if (settings.appCode().get().isEmpty()) {
                        code = temporary.appCode().get();
                    } else {
                        code = settings.appCode().get();
                    }

                    StatusResult result;
                    try {
                        // A blocking network call, which is why this runs on a worker thread
                        // rather than the UI thread.
                        result = connection.getApi().getRegisterEmailStatusSync(code, deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        // Without an answer nothing changes, and the button can check again.
                        checkingRegisterEmailStatus = false;
                        return;
                    }

                    // Status 0 is confirmed, 1 an unknown code, 2 an unregistered device, 3 still
                    // waiting. Statuses 1 to 3 only show a toast, and any other value does nothing
                    // besides clearing the flag.
                    if (result.status == 0) {
                        //OK
                        if (!temporary.registeredEmail().get().isEmpty() && !temporary.registeredDeviceName().get().isEmpty()) {
                            settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                            settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                        }
                        // Settings gets the code only when it had none and Temporary held one;
                        // code then equals the Temporary value.
                        if (settings.appCode().get().isEmpty() && !temporary.appCode().get().isEmpty()) {
                            settings.edit().appCode().put(code).apply();
                        }
                        // Temporary is cleared and registration marked confirmed whether or not
                        // anything was copied above.
                        temporary.edit().registeredEmail().put("").apply();
                        temporary.edit().registeredDeviceName().put("").apply();
                        temporary.edit().isRegisterConfirmed().put(true).apply();
                        temporary.edit().appCode().put("").apply();

                        // View changes must happen on the UI thread; they show the values just
                        // written to Settings.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.registration_done), Toast.LENGTH_SHORT).show();
                                checkStatus.setVisibility(View.GONE);
                                freeDaysTV.setText(R.string.full_version);
                                unlockCodeTV.setText(settings.appCode().get());
                                emailTV.setText(settings.registeredEmail().get());
                                changeTV.setVisibility(View.VISIBLE);
                                deviceNameTV.setText(settings.registeredDeviceName().get());
                            }
                        });

                    } else if (result.status == 1) {
                        //kod nie istnieje
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.code_does_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.status == 2) {
                        //urządzenie nie jest zarejestrowane
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.app_not_registered), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.status == 3) {
                        //czeka na potwierdzenie
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.waiting_for_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Cleared after every status, including unknown ones, so the button can check
                    // again.
                    checkingRegisterEmailStatus = false;
                }
            }).start();
        }
    }

    /**
     * Checks a pending email change with the code from Settings only; unlike the registration
     * check there is no fallback to Temporary. Like that check, only one runs at a time.
     */
    private void getChangeRegisterEmailStatus() {
        if (!checkingChangeRegisterEmailStatus) {
            checkingChangeRegisterEmailStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("MCN - AAA", "Sprawdzanie statusu zmiany emaila");

                    StatusResult result;
                    try {
                        result = connection.getApi().getChangeRegisteredEmailStatusSync(settings.appCode().get(), deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        // Without an answer the change stays unconfirmed, and the button can check
                        // again.
                        checkingChangeRegisterEmailStatus = false;
                        return;
                    }

                    Log.i("MCN - AAA", "Status: " + result.status);

                    // Status 0 confirms the change, 3 means it still waits; any other status gives
                    // no feedback.
                    if (result.status == 0) {
                        //OK

                        if (!temporary.registeredNewEmail().get().isEmpty()) {
                            settings.edit().registeredEmail().put(temporary.registeredNewEmail().get()).apply();
                        }
                        temporary.edit().registeredNewEmail().put("").apply();
                        temporary.edit().isChangeEmailConfirmed().put(true).apply();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.change_email_complete), Toast.LENGTH_SHORT).show();
                                checkStatus.setVisibility(View.GONE);
                            }
                        });

                    } else if (result.status == 3) {
                        //czeka na potwierdzenie
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.waiting_for_change_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    checkingChangeRegisterEmailStatus = false;
                }
            }).start();
        }
    }

    /**
     * Handles the reply to startChangeRegisteredEmail, which arrives on the UI thread. Status 0
     * means the change has started: the new address is stored as pending and
     * isChangeEmailConfirmed set to false, so the next tap on the check button checks the email
     * change.
     */
    private class ChangedEmailCallback extends ActivityCallback<StatusResult> {

        public ChangedEmailCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
        }

        @Override
        public void onSafeSuccess(StatusResult data) {
            super.onSafeSuccess(data);
            if (data.status == 0) {
                temporary.edit().registeredNewEmail().put(newEmailTemp).apply();
                temporary.edit().isChangeEmailConfirmed().put(false).apply();
                TransferCodeResponseDialog.newInstance(getString(R.string.change_registered_email_started), new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {

                    }
                }).show(getSupportFragmentManager(), "TCRD");
            } else {
                // Any non-zero status shows its number in the dialog and stores nothing.
                TransferCodeResponseDialog.newInstance("B\u0142ad procedury zmiany adresu email (kod: " + data.status + ")", new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {

                    }
                }).show(getSupportFragmentManager(), "TCRD");
            }
        }

        @Override
        public void onSafeError(JudoException judoException) {
            super.onSafeError(judoException);
            InfoUtil.showToast(AboutAppActivity.this, R.string.change_email_error);
        }
    }

}
