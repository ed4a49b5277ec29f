/*
 * Offers a second route to registration for users without the mobile code. First the server is
 * asked to email an authorization code to the address it holds for this device. The code the user
 * then types is exchanged for the registration details. Each of the two server calls runs on its
 * own worker thread behind its own busy flag, and results come back through runOnUiThread. A
 * successful send stores the returned email in the Temporary_ preferences. A successful
 * authorization stores mobile code, email and device name in Settings_ and opens the main screen,
 * as the unlock-code screen does.
 */
package pl.calrolor.vremote.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.BasicRegisterInfoResult;
import pl.calrolor.vremote.connection.model.RegisterInfoResult;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.DeviceUtil;

@EActivity(R.layout.activity_authorize_app_by_email)
public class AuthorizeAppByEmailActivity extends AppCompatActivity implements View.OnClickListener {

    @Bean
    Connection connection;
    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;
    @Bean
    DeviceUtil deviceUtil;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView authorizeHeadTV;
    @ViewById
    EditText authorizeAuthorizeCodeET;
    @ViewById
    ProgressBar authorizePB;

    /**
     * Guards the authorize request; set before its thread starts and cleared at the end of that
     * thread.
     */
    boolean isGetRegisteredInfo = false;
    /**
     * Separate guard for the send-code request, independent of the other flag, so a send and an
     * authorize can be in flight together.
     */
    boolean checkingBasicRegistrationInfoStatus = false;

    @AfterViews
    void afterViews() {
        setupToolbar();

        // Built once, when the views are bound, from the address in Temporary_; a later successful
        // send updates the stored email but not this text.
        authorizeHeadTV.setText(getString(R.string.on_address) + " " + temporary.registeredEmail().get() + " " + getString(R.string.we_send_auth_code));

        authorizePB.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.authorize_app));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        // Unlike the unlock-code screen, the back arrow only finishes this screen and returns to
        // the one below it.
        finish();
    }

    @Click(R.id.authorize_with_email_send_code_BT)
    public void onSendCodeClick() {
        // No input is needed; the send request is keyed by the device id alone.
        getBasicRegisterInfoStatus();
    }

    @Click(R.id.authorize_with_email_authorize_BT)
    public void onAuthorizeClick() {
        // An empty field gets a toast and no request; otherwise the text is read here on the UI
        // thread and handed to the worker as a parameter, so the worker never reads the EditText.
        if (!authorizeAuthorizeCodeET.getText().toString().isEmpty()) {
            getRegisterInfoStatus(authorizeAuthorizeCodeET.getText().toString());
        } else {
            Toast.makeText(this, getString(R.string.enter_unlock_code), Toast.LENGTH_SHORT).show();
        }
    }

    private void getBasicRegisterInfoStatus() {
        if (checkingBasicRegistrationInfoStatus == false) {
            checkingBasicRegistrationInfoStatus = true;
            // The spinner is shown only for the send request and is hidden as the first step of
            // the UI runnable, whatever the outcome.
            authorizePB.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BasicRegisterInfoResult answer;
                    try {
                        // The second argument is passed as true; any exception becomes status -1,
                        // which falls to the failure toast.
                        answer = connection.getApi().getBasicRegistrationInfoSync(deviceUtil.getDeviceId(), true);
                    } catch (Exception e) {
                        answer = new BasicRegisterInfoResult();
                        answer.status = -1;
                    }
                    // Copied into a final local because the anonymous Runnable can capture only
                    // effectively final variables, and answer is assigned in two places.
                    final BasicRegisterInfoResult result = answer;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            authorizePB.setVisibility(View.GONE);
                            if (result.status == 0) {
                                // Only status 0 counts as sent. The returned email replaces the
                                // temporary one, and the dialog's close listener does nothing, so
                                // the user stays here to type the code.
                                temporary.edit().registeredEmail().put(result.email).apply();

                                TransferCodeResponseDialog.newInstance(getString(R.string.authorization_code_has_been_send), new TransferCodeResponseDialog.CloseListener() {
                                    @Override
                                    public void onClose() {

                                    }
                                }).show(getSupportFragmentManager(), "TCRD");
                            } else {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.unable_to_send_auth_code), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Cleared on the worker thread right after posting, not after the UI runnable
                    // has run.
                    checkingBasicRegistrationInfoStatus = false;
                }
            }).start();
        }
    }

    private void getRegisterInfoStatus(final String code) {
        if (!isGetRegisteredInfo) {
            isGetRegisteredInfo = true;
            // No progress indicator is shown for this request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uid = deviceUtil.getDeviceId();
                    RegisterInfoResult result;
                    try {
                        // The code goes in the second argument with the third left empty, the
                        // reverse of the unlock-code screen; a thrown exception becomes Status -1.
                        result = connection.getApi().getRegistrationInfoSync(uid, code, "");
                    } catch (Exception e) {
                        result = new RegisterInfoResult();
                        result.Status = -1;
                    }
                    // Status 0 writes the three returned values to Settings_ before switching
                    // screens; 1 is a wrong code, 2 a blocked one, and anything else, -1 included,
                    // is an unknown error.
                    if (result.Status == 0) {
                        settings.edit().appCode().put(result.MobileCode).apply();
                        settings.edit().registeredEmail().put(result.Email).apply();
                        settings.edit().registeredDeviceName().put(result.DeviceName).apply();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.authorization_done), Toast.LENGTH_SHORT).show();
                                // Same flags as the unlock-code screen: CLEAR_TOP drops activities
                                // above an existing MainActivity in the task, and NEW_TASK lets it
                                // start as a task root.
                                MainActivity_.intent(AuthorizeAppByEmailActivity.this)
                                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            }
                        });
                    } else if (result.Status == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.Status == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.code_has_been_blocked), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Released in every branch, so the user can retry with another code.
                    isGetRegisteredInfo = false;
                }
            }).start();
        }
    }
}
