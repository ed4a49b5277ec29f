/*
 * Shows the app's activation and registration details and lets the user register an email, change
 * it, and check pending confirmations with the server. afterViews fills the screen once from two
 * preference stores: Settings_ holds confirmed values and Temporary_ holds pending ones. It picks
 * one of three layouts: locked, unlocked but unregistered, or registered. An email change starts
 * asynchronously and ChangedEmailCallback records the pending address. The status button then
 * checks on a background thread, and on a confirmed status moves pending values from temporary
 * into settings and clears them. temporary.isChangeEmailConfirmed decides which of the two checks
 * the button runs.
 */
package pl.calrolor.vremote.android.activity;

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

import pl.calrolor.vremote.Configuration;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.dialog.EnterEmailDialog;
import pl.calrolor.vremote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.ChangeRegisteredEmailRequest;
import pl.calrolor.vremote.connection.model.StatusResult;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.ActivationController;
import pl.calrolor.vremote.util.DeviceUtil;
import pl.calrolor.vremote.util.InfoUtil;

@EActivity(R.layout.activity_about_app_activity)
public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById(R.id.mainToolbar)
    Toolbar toolbar;

    @Bean
    ActivationController activationController;

    @Bean
    DeviceUtil deviceUtil;

    @Bean
    Connection connection;

    @Pref
    Settings_ settings;

    @Pref
    Temporary_ temporary;

    @ViewById(R.id.aboutPilotId)
    TextView pilotId;

    @ViewById(R.id.aboutUnlockCodeIV)
    ImageView unlockCodeIV;

    @ViewById(R.id.aboutUnlockCodeTV)
    TextView unlockCodeTV;

    @ViewById(R.id.aboutFreeDaysTV)
    TextView freeDaysTV;

    @ViewById(R.id.aboutEmailTV)
    TextView emailTV;

    @ViewById(R.id.aboutChangeTV)
    TextView changeTV;

    @ViewById(R.id.aboutDeviceNameTV)
    TextView deviceNameTV;

    @ViewById(R.id.serverEndpoint)
    TextView serverEndpoint;

    @ViewById(R.id.privacy_link)
    TextView privacyLink;

    @ViewById(R.id.aboutCheckRegStatusBT)
    Button checkStatus;

    /**
     * True while the unlock code is shown as plain text. The eye icon listener flips it together
     * with the input type and icon. In the locked layout it is set true but never toggled, because
     * no listener is attached there and the icon is invisible.
     */
    boolean showCode = false;

    /**
     * Set before a polling thread is started, so repeated taps start only one. The thread clears it
     * when it ends.
     */
    boolean checkingRegisterEmailStatus = false;
    /**
     * Guards getChangeRegisterEmailStatus the way checkingRegisterEmailStatus guards the
     * registration check: it is set before the thread starts and cleared when the thread's run
     * ends.
     */
    boolean checkingChangeRegisterEmailStatus = false;

    /**
     * Holds the address from the last EnterEmailDialog submission until ChangedEmailCallback reads
     * it. A second submission before the reply arrives replaces it.
     */
    String newEmailTemp = "";

    @AfterViews
    void afterViews() {
        pilotId.setText(deviceUtil.getDeviceId());
        // Shows the Connection.SERVER_PROPERTY system property when it is set, otherwise
        // Configuration.URL.
        serverEndpoint.setText(System.getProperty(Connection.SERVER_PROPERTY, Configuration.URL));
        // Without a link movement method, links inside privacyLink's text would not react to taps.
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        Integer freeDays = settings.freeDays().get();
        String response;
        // Locked app: the line shows the remaining free days, for example the days_left text
        // followed by 14 when freeDays is 14. Every registration field shows a dash and the status
        // button is hidden.
        if (!activationController.isUnlocked()) {
            response = getString(R.string.days_left) + " " + freeDays;
            unlockCodeTV.setInputType(InputType.TYPE_CLASS_TEXT);
            showCode = true;
            unlockCodeIV.setVisibility(View.INVISIBLE);
            unlockCodeTV.setText("-");
            emailTV.setText("-");
            deviceNameTV.setText("-");
            checkStatus.setVisibility(View.GONE);

        } else {
            response = getString(R.string.full_version);
            // Unlocked app: the stored unlock code starts masked as a password, and tapping the
            // eye icon switches between masked and plain text.
            unlockCodeTV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showCode = false;
            unlockCodeIV.setVisibility(View.VISIBLE);
            unlockCodeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // An empty registered email means registration is not finished. The email field
            // becomes an underlined link to BindEmailActivity_ and the change link is hidden.
            if (settings.registeredEmail().get().equals("")) {
                response = response + " (" + getString(R.string.not_registered) + ")";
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
                // The status button appears only if an app code exists. It is taken from settings
                // first, and from temporary when the settings one is empty; with both empty there
                // is nothing to check.
                String appCode = settings.appCode().get().isEmpty() ? temporary.appCode().get() : settings.appCode().get();

                checkStatus.setVisibility(appCode.isEmpty() ? View.GONE : View.VISIBLE);

            } else {
                emailTV.setText(settings.registeredEmail().get());
                changeTV.setVisibility(View.VISIBLE);
                changeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EnterEmailDialog eed = new EnterEmailDialog();
                        eed.setChangeListener(new EnterEmailDialog.ChangeMailListener() {
                            @Override
                            public void onChangeClick(String newEmail) {
                                String deviceId = deviceUtil.getDeviceId();
                                String appCode = settings.appCode().get();
                                String oldEmail = settings.registeredEmail().get();
                                // Kept for ChangedEmailCallback, which stores it as the pending
                                // address only when the server answers with status 0.
                                newEmailTemp = newEmail;

                                // The request carries the current registered email alongside the
                                // new one, both tied to this device id and the stored app code.
                                ChangeRegisteredEmailRequest crer = ChangeRegisteredEmailRequest.create(deviceId, appCode, oldEmail, newEmail);
                                connection.getApi().startChangeRegisteredEmail(crer, new ChangedEmailCallback(AboutAppActivity.this));

                            }
                        });
                        eed.show(getSupportFragmentManager(), "EEA");
                    }
                });
                deviceNameTV.setText(settings.registeredDeviceName().get());
                // A confirmed change leaves nothing pending, so the button is hidden; an
                // unconfirmed change leaves it visible.
                if (temporary.isChangeEmailConfirmed().get()) {
                    checkStatus.setVisibility(View.GONE);
                } else {
                    checkStatus.setVisibility(View.VISIBLE);
                }
            }
        }


        // Set last because each branch builds response differently, for example full_version
        // followed by the not_registered text in parentheses.
        freeDaysTV.setText(response);
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.about_app));
        setSupportActionBar(toolbar);
        // The activity itself is the navigation listener, so the back arrow finishes it through
        // onClick.
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Click(R.id.aboutCheckRegStatusBT)
    public void onCheckRegisterStatusClick() {
        // ChangedEmailCallback sets this flag to false when a change starts, and
        // getChangeRegisterEmailStatus sets it back to true once the server confirms. While it is
        // true the button checks registration; while it is false it checks the pending change.
        if (temporary.isChangeEmailConfirmed().get()) {
            getRegisterEmailStatus();
        } else {
            getChangeRegisterEmailStatus();
        }
    }

    private void getRegisterEmailStatus() {
        // The API call is synchronous, so it runs on its own thread. The flag makes a tap during a
        // running check do nothing.
        if (!checkingRegisterEmailStatus) {
            checkingRegisterEmailStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String appCode;
                    if (settings.appCode().get().isEmpty()) {
                        appCode = temporary.appCode().get();
                    } else {
                        appCode = settings.appCode().get();
                    }
                    // Uses the same fallback as afterViews: the stored code first, else the
                    // pending code from temporary.
                    // A failed call counts as an unknown status.
                    StatusResult sr;
                    try {
                        sr = connection.getApi().getRegisterEmailStatusSync(appCode, deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        sr = new StatusResult();
                        sr.status = -1;
                    }
                    // Status 0 is a confirmed registration. The pending email and device name move
                    // into settings only when both are non-empty, and the pending app code moves
                    // only when settings has none. All pending values are then cleared and
                    // isRegisterConfirmed is set. Example: with an empty settings code and
                    // temporary code X, X was sent and now becomes the stored code.
                    if (sr.status == 0) {
                        if (!temporary.registeredEmail().get().isEmpty() && !temporary.registeredDeviceName().get().isEmpty()) {
                            settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                            settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                        }
                        if (settings.appCode().get().isEmpty() && !temporary.appCode().get().isEmpty()) {
                            settings.edit().appCode().put(appCode).apply();
                        }
                        temporary.edit().registeredEmail().put("").apply();
                        temporary.edit().registeredDeviceName().put("").apply();
                        temporary.edit().isRegisterConfirmed().put(true).apply();
                        temporary.edit().appCode().put("").apply();
                        // Views may only be touched on the UI thread, so the registered layout is
                        // applied from there, reading the values just written.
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
                    } else if (sr.status == 1) {
                        //kod nie istnieje
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.code_does_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if (sr.status == 2) {
                        //nie znaleziono zarejestrowanej aplikacji
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.app_not_registered), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (sr.status == 3) {
                        //oczekuje na potwierdzenie
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.waiting_for_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Statuses 1, 2 and 3 only show a toast and change nothing, while -1 from a
                    // failed call and any other value show nothing. The flag is cleared after the
                    // response is handled, so the next tap starts a new check.
                    checkingRegisterEmailStatus = false;
                }
            }).start();
        }
    }

    private void getChangeRegisterEmailStatus() {
        if (!checkingChangeRegisterEmailStatus) {
            checkingChangeRegisterEmailStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("MCN - AAA", "Sprawdzanie statusu zmiany emaila");
                    StatusResult sr;
                    try {
                        // This check uses only the stored app code, with no fallback to temporary.
                        sr = connection.getApi().getChangeRegisteredEmailStatusSync(settings.appCode().get(), deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        sr = new StatusResult();
                        sr.status = -1;
                    }
                    Log.i("MCN - AAA", "Status: " + sr.status);
                    // Status 0 confirms the change. The pending address replaces the registered
                    // email if one was recorded, the pending value is cleared, and the change is
                    // marked confirmed, which sends the next button tap back to the registration
                    // check.
                    if (sr.status == 0) {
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
                    } else if (sr.status == 3) {
                        //oczekuje na potwierdzenie
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutAppActivity.this, getString(R.string.waiting_for_change_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Only statuses 0 and 3 give feedback; a failed call (-1) or any other status
                    // ends silently before the flag is cleared.
                    checkingChangeRegisterEmailStatus = false;
                }
            }).start();
        }
    }

    /**
     * Receives the server's reply to the change request sent from the EnterEmailDialog listener,
     * and is built with this activity for ActivityCallback.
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
        public void onSafeSuccess(StatusResult statusResult) {
            super.onSafeSuccess(statusResult);
            // Status 0 means the server started the change. The new email is recorded as pending
            // and the change is marked unconfirmed, which routes the status button to
            // getChangeRegisterEmailStatus. Any other status is shown with its number in a
            // dialog, and nothing is stored.
            if (statusResult.status == 0) {
                temporary.edit().registeredNewEmail().put(newEmailTemp).apply();
                temporary.edit().isChangeEmailConfirmed().put(false).apply();
                TransferCodeResponseDialog.newInstance(getString(R.string.change_registered_email_started), new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                    }
                }).show(getSupportFragmentManager(), "TCRD");

            } else {
                TransferCodeResponseDialog.newInstance("Bład procedury zmiany adresu email (kod: " + statusResult.status + ")", new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {

                    }
                }).show(getSupportFragmentManager(), "TCRD");
            }
        }

        @Override
        public void onSafeError(JudoException e) {
            super.onSafeError(e);
            // A failed request stores nothing, so newEmailTemp is only kept until the next
            // submission.
            InfoUtil.showToast(AboutAppActivity.this, R.string.change_email_error);
        }
    }
}
