/*
 * Lets a device register by entering the mobile unlock code the user already has. When the views
 * are bound, the screen shows the device id and an underlined link to the email route. The
 * authorize button sends the device id and the typed code to the server on a worker thread, and
 * each outcome is posted back to the UI thread as a toast. On success the returned mobile code,
 * email and device name go into the Settings_ preferences, which the bind-email screen also reads,
 * and the main screen opens. The isGetRegisteredInfo flag stops a second tap from starting a
 * parallel request.
 */
package pl.calrolor.vremote.android.activity;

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

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.RegisterInfoResult;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.DeviceUtil;

@EActivity(R.layout.activity_authorize_app)
public class AuthorizeAppActivity extends AppCompatActivity implements View.OnClickListener {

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
    TextView authorizeDontRememberTV;
    @ViewById
    TextView authorizeAppSerialTV;
    @ViewById
    EditText authorizeMobileCodeEd;
    @ViewById
    ProgressBar authorizePB;
    @ViewById
    Button authorizeBT;
    @ViewById
    ConstraintLayout authorizeView;

    /**
     * Set when a request starts and cleared by the worker at its end, so taps made while a call is
     * in flight are ignored.
     */
    boolean isGetRegisteredInfo = false;

    @AfterViews
    void afterViews() {
        setupToolbar();

        // The spinner stays hidden until a request starts.
        authorizePB.setVisibility(View.GONE);

        // Shows the same device id that later goes out as the first argument of the registration
        // call.
        authorizeAppSerialTV.setText(deviceUtil.getDeviceId());
        // OR-ing keeps the view's existing paint flags and only adds underlining.
        authorizeDontRememberTV.setPaintFlags(authorizeDontRememberTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.authorize_app));
        setSupportActionBar(toolbar);
        // The back arrow is routed to onClick below, which closes the whole app, not just this
        // screen.
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        // finishAffinity finishes this activity and those beneath it in the task with the same
        // affinity; System.exit(0) then ends the process.
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same shutdown as the toolbar arrow.
        super.onBackPressed();
        finishAffinity();
        System.exit(0);
    }

    @Click(R.id.authorizeAppBT)
    public void onAuthorizeClick() {
        // An empty field is rejected locally with a toast and no request is made; a field holding
        // only spaces counts as input.
        if (authorizeMobileCodeEd.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_unlock_code), Toast.LENGTH_SHORT).show();
        } else {
            getRegisterInfoStatus();
        }
    }

    @Click(R.id.authorizeAppDontRememberCodeTV)
    public void onDontRememberClick() {
        AuthorizeAppByEmailActivity_.intent(this).start();
    }

    private void getRegisterInfoStatus() {
        if (!isGetRegisteredInfo) {
            isGetRegisteredInfo = true;
            // Shown before the thread starts; every branch below hides it again on the UI thread.
            authorizePB.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uid = deviceUtil.getDeviceId();
                    String code = authorizeMobileCodeEd.getText().toString();
                    RegisterInfoResult result;
                    try {
                        // The typed code goes in the third argument and the second is left empty;
                        // the email screen fills these two the other way round.
                        result = connection.getApi().getRegistrationInfoSync(uid, "", code);
                    } catch (Exception e) {
                        result = new RegisterInfoResult();
                        result.Status = -1;
                    }
                    // Status 0 means success: mobile code, email and device name are saved before
                    // the main screen opens. 1 is a wrong code, 2 a blocked code, anything else,
                    // a failed call included, an unknown error.
                    if (result.Status == 0) {
                        // Each field opens its own editor and applies separately; all three are
                        // written before the UI runnable is posted, so they are in place when the
                        // main screen starts.
                        settings.edit().appCode().put(result.MobileCode).apply();
                        settings.edit().registeredEmail().put(result.Email).apply();
                        settings.edit().registeredDeviceName().put(result.DeviceName).apply();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                authorizePB.setVisibility(View.GONE);
                                Toast.makeText(AuthorizeAppActivity.this, getString(R.string.authorization_done), Toast.LENGTH_SHORT).show();
                                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                                // MainActivity in the task, and FLAG_ACTIVITY_NEW_TASK lets it
                                // start as a task root.
                                MainActivity_.intent(AuthorizeAppActivity.this)
                                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            }
                        });
                    } else if (result.Status == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                authorizePB.setVisibility(View.GONE);
                                Toast.makeText(AuthorizeAppActivity.this, getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.Status == 2) {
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
                    // Cleared on the worker thread right after the outcome is posted, possibly
                    // before the toast runs, which lets the button start a new request.
                    isGetRegisteredInfo = false;
                }
            }).start();
        }
    }
}
