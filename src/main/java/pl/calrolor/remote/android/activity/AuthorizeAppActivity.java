/*
 * Unlocks the app by checking a mobile code the user types against the server for this device's
 * id. The screen shows the device id and an underlined link to the e-mail flow in
 * AuthorizeAppByEmailActivity. Authorize rejects an empty field; otherwise getRegisterInfoStatus
 * runs a blocking request on a new thread, guarded by isGetRegisteredInfo so that only one request
 * runs at a time, and posts every UI change back with runOnUiThread. On status 0 the returned
 * code, e-mail and device name are stored in Settings and MainActivity starts. Back and toolbar
 * navigation close every activity in the task and end the process.
 */
package pl.calrolor.remote.android.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.remote.R;
import pl.calrolor.remote.connection.Connection;
import pl.calrolor.remote.connection.model.RegisterInfoResult;
import pl.calrolor.remote.data.Settings_;
import pl.calrolor.remote.data.Temporary_;
import pl.calrolor.remote.util.DeviceUtil;

@EActivity(R.layout.activity_authorize_app)
public class AuthorizeAppActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView authorizeAppSerialTV, authorizeDontRememberTV;

    @ViewById
    EditText authorizeMobileCodeEd;

    @ViewById
    Button authorizeBT;

    @ViewById
    ProgressBar authorizePB;

    @ViewById
    ConstraintLayout authorizeView;
    @Bean
    Connection connection;
    /**
     * Set before the worker thread starts and cleared at its end; while it is true, further
     * authorize taps start no new request.
     */
    boolean isGetRegisteredInfo = false;

    @Bean
    DeviceUtil deviceUtil;
    @Pref
    Settings_ settings;

    @Pref
    Temporary_ temporary;

    @AfterViews
    void afterViews() {
        setupToolbar();
        authorizePB.setVisibility(View.GONE);
        // The id shown here is the same value that getRegisterInfoStatus sends to the server.
        authorizeAppSerialTV.setText(deviceUtil.getDeviceId());
        // ORs the underline flag into the existing paint flags so the flags already set on the
        // view are kept.
        authorizeDontRememberTV.setPaintFlags(authorizeDontRememberTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.authorize_app));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View view) {
        // Toolbar navigation does not return to an earlier screen; it ends the whole task and the
        // process.
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the task and process end exactly as in onClick.
        super.onBackPressed();
        finishAffinity();
        System.exit(0);
    }

    @Click
    public void onAuthorizeClick() {
        // Only emptiness is checked here; whether the code is correct is reported by the server's
        // status.
        if (authorizeMobileCodeEd.getText().toString().isEmpty()) {
            Toast.makeText(AuthorizeAppActivity.this, getString(R.string.enter_unlock_code), Toast.LENGTH_SHORT).show();
        } else {
            getRegisterInfoStatus();
        }
    }

    @Click
    public void onDontRememberClick(){
        AuthorizeAppByEmailActivity_.intent(this).start();
    }

    private void getRegisterInfoStatus() {
        if(!isGetRegisteredInfo){
            isGetRegisteredInfo = true;
            authorizePB.setVisibility(View.VISIBLE);
            // getRegistrationInfoSync blocks, so it runs on this thread; each view change below is
            // posted to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String deviceId = deviceUtil.getDeviceId();
                    String mobileCode = authorizeMobileCodeEd.getText().toString();
                    RegisterInfoResult registerInfoResult;
                    try {
                        // The mobile code goes as the third argument with an empty second one; the
                        // e-mail screen passes its code in the opposite order.
                        registerInfoResult = connection.getApi().getRegistrationInfoSync(deviceId, "", mobileCode);
                    } catch (Exception e) {
                        // A fresh result object lets the status dispatch below run even when the
                        // call threw.
                        registerInfoResult = new RegisterInfoResult();
                        registerInfoResult.Status = -1;
                    }
                    // Status 0 stores the returned code, email and device name, then opens
                    // MainActivity. 1 means a wrong code, 2 a blocked code, and any other value,
                    // a failed call included, shows a generic error.
                    if (registerInfoResult.Status == 0) {
                        // Each setting is written with its own edit and apply, and all three are
                        // written before MainActivity is started.
                        settings.edit().appCode().put(registerInfoResult.MobileCode).apply();
                        settings.edit().registeredEmail().put(registerInfoResult.Email).apply();
                        settings.edit().registeredDeviceName().put(registerInfoResult.DeviceName).apply();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                authorizePB.setVisibility(View.GONE);
                                Toast.makeText(AuthorizeAppActivity.this, getString(R.string.authorization_done), Toast.LENGTH_SHORT).show();
                                MainActivity_.intent(AuthorizeAppActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
                            }
                        });
                    } else if (registerInfoResult.Status == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                authorizePB.setVisibility(View.GONE);
                                Toast.makeText(AuthorizeAppActivity.this, getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (registerInfoResult.Status == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                authorizePB.setVisibility(View.GONE);
                                Toast.makeText(AuthorizeAppActivity.this, getString(R.string.code_has_been_blocked), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                authorizePB.setVisibility(View.GONE);
                                Toast.makeText(AuthorizeAppActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Cleared on the worker thread right after the UI runnable is posted, so a new
                    // tap can start a request before that runnable has run.
                    isGetRegisteredInfo = false;
                }
            }).start();
        }
    }
}
