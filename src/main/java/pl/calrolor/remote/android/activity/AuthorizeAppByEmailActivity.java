/*
 * Second unlock path: the server e-mails an authorization code, and the user types it back here.
 * afterViews builds a header from the e-mail address held in temporary preferences. Send code
 * calls getBasicRegistrationInfoSync for this device on a worker thread; on status 0 it stores the
 * returned e-mail and shows a dialog, otherwise a toast. Authorize sends the typed code through
 * getRegistrationInfoSync, and on status 0 stores code, e-mail and device name in Settings and
 * opens MainActivity, as the mobile-code screen does. Each request has its own flag, so a second
 * tap ignores a request still in flight; toolbar navigation only finishes this screen.
 */
package pl.calrolor.remote.android.activity;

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

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.remote.connection.Connection;
import pl.calrolor.remote.connection.model.BasicRegisterInfoResult;
import pl.calrolor.remote.connection.model.RegisterInfoResult;
import pl.calrolor.remote.data.Settings_;
import pl.calrolor.remote.data.Temporary_;
import pl.calrolor.remote.util.DeviceUtil;

@EActivity(R.layout.activity_authorize_app_by_email)
public class AuthorizeAppByEmailActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView authorizeHeadTV;

    @ViewById
    EditText authorizeAuthorizeCodeET;

    @ViewById
    ProgressBar authorizePB;
    @Bean
    Connection connection;
    /**
     * Guards the authorize request: set before its worker thread starts and cleared at the end of
     * that thread, so repeated taps start no second request meanwhile.
     */
    boolean isGetRegisteredInfo = false;
    /**
     * Guards the send-code request. The click handler sets it and its worker thread clears it.
     */
    volatile boolean checkingBasicRegistrationInfoStatus = false;

    @Bean
    DeviceUtil deviceUtil;
    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;

    @AfterViews
    void afterViews() {
        setupToolbar();
        // The header is built once from temporary preferences; an address saved later by the
        // send-code success shows only when the screen is built again.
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
    public void onClick(View view) {
        // Only this screen closes here, unlike AuthorizeAppActivity, which ends the process on
        // navigation.
        finish();
    }

    @Click
    public void onSendCodeClick() {
        getBasicRegisterInfoStatus();
    }

    @Click
    public void onAuthorizeClick() {
        // An empty code shows a toast and sends nothing.
        if (!authorizeAuthorizeCodeET.getText().toString().isEmpty()) {
            getRegisterInfoStatus(authorizeAuthorizeCodeET.getText().toString());
        } else {
            Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.enter_unlock_code), Toast.LENGTH_SHORT).show();
        }
    }

    private void getBasicRegisterInfoStatus(){
        if(!checkingBasicRegistrationInfoStatus){
            checkingBasicRegistrationInfoStatus = true;
            // The progress bar is shown only for the send-code request; the authorize request runs
            // without it.
            authorizePB.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BasicRegisterInfoResult answer;
                    try {
                        answer = connection.getApi().getBasicRegistrationInfoSync(deviceUtil.getDeviceId(), true);
                    } catch (Exception e) {
                        // Without an answer the error is shown as for a refused send.
                        answer = new BasicRegisterInfoResult();
                        // With status -1 the UI step takes the else branch and shows the
                        // unable-to-send toast.
                        answer.status = -1;
                    }
                    // The anonymous Runnable may only capture an effectively final local, and
                    // answer is assigned in two places, so the result is copied into a final
                    // variable first.
                    final BasicRegisterInfoResult basicRegisterInfoResult = answer;
                    runOnUiThread(new  Runnable() {
                        @Override
                        public void run() {
                            authorizePB.setVisibility(View.GONE);
                            if(basicRegisterInfoResult.status == 0){
                                // Saving the returned e-mail keeps temporary preferences current
                                // for the header shown next time.
                                temporary.edit().registeredEmail().put(basicRegisterInfoResult.email).apply();
                                // The close listener passed here is empty, so closing the dialog
                                // triggers no further step in this activity.
                                TransferCodeResponseDialog.newInstance(getString(R.string.authorization_code_has_been_send),
                                        new TransferCodeResponseDialog.CloseListener() {
                                            @Override
                                            public void onClose() {

                                            }
                                        }).show(getSupportFragmentManager(), "TCRD");
                            }else{
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.unable_to_send_auth_code), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Cleared on the worker thread once the UI runnable is posted, not after it
                    // has run.
                    checkingBasicRegistrationInfoStatus = false;
                }
            }).start();
        }
    }

    /**
     * authCode goes as the second argument with an empty third one, the reverse of the mobile-code
     * screen's call.
     */
    private void getRegisterInfoStatus(final String authCode) {
        if(!isGetRegisteredInfo){
            isGetRegisteredInfo = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String deviceId = deviceUtil.getDeviceId();
                    RegisterInfoResult registerInfoResult;
                    try {
                        registerInfoResult = connection.getApi().getRegistrationInfoSync(deviceId, authCode, "");
                    } catch (Exception e) {
                        // Without an answer the error is shown like an unknown status.
                        registerInfoResult = new RegisterInfoResult();
                        registerInfoResult.Status = -1;
                    }
                    // Same status mapping as the mobile-code screen: 0 success, 1 wrong code, 2
                    // blocked code, and any other value, including the -1 set after an exception,
                    // an unknown error.
                    if (registerInfoResult.Status == 0) {
                        // The returned mobile code is stored as the app code, so after this path
                        // Settings holds the same three values as after the mobile-code path.
                        settings.edit().appCode().put(registerInfoResult.MobileCode).apply();
                        settings.edit().registeredEmail().put(registerInfoResult.Email).apply();
                        settings.edit().registeredDeviceName().put(registerInfoResult.DeviceName).apply();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.authorization_done), Toast.LENGTH_SHORT).show();
                                MainActivity_.intent(AuthorizeAppByEmailActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
                            }
                        });
                    } else if (registerInfoResult.Status == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthorizeAppByEmailActivity.this, getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (registerInfoResult.Status == 2) {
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
                    // Cleared on the worker thread right after the matching runnable is posted,
                    // allowing the next authorize tap to start a request.
                    isGetRegisteredInfo = false;
                }
            }).start();
        }
    }
}
