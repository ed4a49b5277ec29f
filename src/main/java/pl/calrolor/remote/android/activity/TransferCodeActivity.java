/*
 * Lets the user ask the server to transfer a code to this device by sending an email and a device
 * name, and checks once, in the background, whether an earlier request has been confirmed. The
 * Temporary_ preferences carry state between the two steps. A successful request stores the email
 * and device name there and clears the confirmed flag. A later opening of this screen sees the
 * cleared flag and polls the status. When the status is 0, the stored values and the returned code
 * are moved into Settings_ and the flag is set.
 */
package pl.calrolor.remote.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.remote.connection.Connection;
import pl.calrolor.remote.connection.model.StatusResult;
import pl.calrolor.remote.connection.model.StatusWithCodeResult;
import pl.calrolor.remote.connection.model.TransferMobileCodeRequest;
import pl.calrolor.remote.data.Settings_;
import pl.calrolor.remote.data.Temporary_;
import pl.calrolor.remote.util.ActivationController;
import pl.calrolor.remote.util.DeviceUtil;
import pl.calrolor.remote.util.InfoUtil;

/**
 * AndroidAnnotations generates a TransferCodeActivity_ subclass from this class, injects the
 * annotated beans, preferences and views, and then calls afterViews.
 */
@EActivity(R.layout.transfer_code_activity)
public class TransferCodeActivity extends AppCompatActivity implements View.OnClickListener {

    @Bean
    Connection connection;
    @Bean
    DeviceUtil deviceUtil;
    @ViewById
    Toolbar toolbar;

    @Bean
    ActivationController activationController;

    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;
    @ViewById
    EditText emailET;
    @ViewById
    EditText deviceNameET;
    @ViewById
    TextView transferinProgressTV;

    @ViewById
    ProgressBar waitPB;

    /**
     * Stops a second status thread from starting while one is running; the thread clears it on the
     * no-answer path and again at the end of its normal path.
     */
    boolean checkingTransferCodeStatus = false;

    @AfterViews
    void afterViews() {
        setupToolbar();
        // Prefills the name as manufacturer and model joined by a space; the user can edit it
        // before sending.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        deviceNameET.setText(deviceName);

        // onSafeSuccess sets this flag to false after an accepted request, and a status 0 from the
        // check sets it back to true, so polling happens only while a transfer is still
        // unconfirmed.
        if (!temporary.isTransferConfirmed().get()) {
            // Trwa przenoszenie kodu
            transferinProgressTV.setVisibility(View.VISIBLE);
            getTransferMobileCodeStatus();
        } else {
            transferinProgressTV.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.transfer_permissions));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    /**
     * This is only registered as the toolbar navigation listener, so it handles the back arrow. A
     * nonzero freeDays restarts MainActivity with CLEAR_TOP, and zero just closes this screen.
     */
    @Override
    public void onClick(View view) {
        if (activationController.freeDays() != 0) {
            // Wróc do głównego activity
            MainActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        } else {
            // Zamknij Activity
            finish();
        }
    }

    /**
     * With no id given, AndroidAnnotations binds this to the view whose id matches the method
     * name.
     */
    @Click
    void transferCodeClick() {
        // TextUtils.isEmpty checks only for null or zero length, so input made only of spaces
        // passes and is sent.
        if (TextUtils.isEmpty(emailET.getText()) ||
                TextUtils.isEmpty(deviceNameET.getText())) {
            Toast.makeText(this, getString(R.string.enter_email_and_device_name), Toast.LENGTH_SHORT).show();
        } else {
            TransferMobileCodeRequest req = TransferMobileCodeRequest.create(
                    deviceUtil.getDeviceId(),
                    emailET.getText().toString(),
                    deviceNameET.getText().toString());
            // The call is asynchronous and TransferCodeCallback handles the reply; the temporary
            // preferences are written only when the reply's status is 0.
            connection.getApi().startTransferMobileCode(req, new TransferCodeCallback(this));
        }
    }

    /**
     * The synchronous API call runs on its own thread so it does not block the UI thread, and
     * every toast or navigation is posted back with runOnUiThread.
     */
    private void getTransferMobileCodeStatus() {
        if (!checkingTransferCodeStatus) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    checkingTransferCodeStatus = true;
                    Log.i("MCN - TCA", "Sprawdzanie statusu przeniesienia kodu");
                    StatusWithCodeResult res;
                    try {
                        // This sends the email saved in the temporary preferences by an earlier
                        // accepted request, not the current text of emailET.
                        res = connection.getApi().getTransferMobileCodeStatusSync(
                                temporary.registeredEmail().get(),
                                deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        // Any failure of the call is treated the same as getting no answer.
                        res = null;
                    }
                    // Without an answer nothing changes, and the next opening checks again.
                    if (res == null) {
                        checkingTransferCodeStatus = false;
                        return;
                    }
                    Log.i("MCN - TCA", "Status przeniesienia: " + res.status);
                    // Settings are written before the temporary values are cleared, because each
                    // settings put reads its value from the temporary preferences. Swapping the
                    // order would store empty strings.
                    if (res.status == 0) {
                        // Zapisz kod parowania
                        settings.edit().appCode().put(res.mobileCode).apply();
                        // Zapisz nazwę aktywowanego użytkownika
                        settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                        // Zapisz nazwę aktywowanego urządzenia
                        settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                        // Wyczyść dane tymczasowe
                        temporary.edit().registeredEmail().put("").apply();
                        // Setting the flag last means that on the next opening afterViews hides
                        // the progress text and skips polling.
                        temporary.edit().registeredDeviceName().put("").apply();
                        // Przenoszenie kodu zostało potwierdzone
                        temporary.edit().isTransferConfirmed().put(true).apply();
                        // Powiadom użytkownika
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InfoUtil.showToast(TransferCodeActivity.this, R.string.transfer_complete);
                                // Wróc do głównego activity
                                MainActivity_.intent(TransferCodeActivity.this)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .start();
                            }
                        });
                    } else if (res.status == 1) { // Nieznany - do sprawdzenia o co chodzi
                        // Statuses 1, 2 and 3 only show a toast and change no stored data; any
                        // other value does nothing but clear the running flag.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferCodeActivity.this,
                                        getString(R.string.unknown_status),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (res.status == 2) { // Przenoszenie nie rozpoczęte
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferCodeActivity.this,
                                        getString(R.string.transfer_not_started),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (res.status == 3) { // Trwa oczekiwanie na potwierdzenie przeniesienia
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferCodeActivity.this,
                                        getString(R.string.waiting_for_transfer_confirmation),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    checkingTransferCodeStatus = false;
                }
            });
            thread.start();
        }
    }

    /**
     * Shows the progress bar when the request starts and hides it again on both success and error.
     */
    private class TransferCodeCallback extends ActivityCallback<StatusResult> {

        public TransferCodeCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSafeStart(CacheInfo info, AsyncResult asyncResult) {
            super.onSafeStart(info, asyncResult);
            waitPB.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSafeSuccess(StatusResult data) {
            super.onSafeSuccess(data);
            // Only status 0 is treated as accepted. It records the entered email and device name
            // for the later status check and clears the new-email value. Both branches show a
            // dialog whose close ends the activity.
            if (data.status == 0) {
                // Zapisz nazwę rejestrowanego użytkownika
                temporary.edit().registeredEmail().put(emailET.getText().toString()).apply();
                // Usuń nazwę nowego użytkownika
                temporary.edit().registeredNewEmail().put("").apply();
                // Zapisz nazwę rejestrowanego urządzenia
                temporary.edit().registeredDeviceName().put(deviceNameET.getText().toString()).apply();
                // Przenoszenie kodu nie zostało potwierdzone
                temporary.edit().isTransferConfirmed().put(false).apply();
                Log.i("MCN", "Request ok, zapisuje email i nazwe do temp: " +
                        temporary.registeredEmail().get() + " " + temporary.registeredDeviceName().get());
                TransferCodeResponseDialog.newInstance(getString(R.string.to_complete_the_transfer_procedure), new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        // Zamknij Activity
                        finish();
                    }
                }).show(getSupportFragmentManager(), "TCRD");
            } else {
                // Appends the raw status to the message, so a status of 5 shows the text followed
                // by " (5)".
                TransferCodeResponseDialog.newInstance(getString(R.string.this_email_has_not_been_associated_with_code) + " (" + data.status + ")",
                        new TransferCodeResponseDialog.CloseListener() {
                            @Override
                            public void onClose() {
                                // Zamknij Activity
                                finish();
                            }
                        }).show(getSupportFragmentManager(), "TCRD");
            }
            waitPB.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSafeError(JudoException exception) {
            super.onSafeError(exception);
            waitPB.setVisibility(View.INVISIBLE);
            InfoUtil.showToast(TransferCodeActivity.this, R.string.register_code_error);
        }
    }
}
