/*
 * Requests the transfer of a mobile code to this device. The user submits an email and device
 * name, and the server's reply either stores them as pending in temporary preferences or shows why
 * it was refused. While a transfer is pending (isTransferConfirmed false), opening the screen
 * polls the server once on a worker thread. A completed status copies the mobile code, email and
 * device name into the persistent settings, clears the pending values and opens MainActivity.
 * TransferCodeCallback writes the temporary preferences and getTransferMobileCodeStatus reads and
 * clears them.
 */
package pl.calrolor.vremote.android.activity;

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

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.dialog.TransferCodeResponseDialog;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.StatusResult;
import pl.calrolor.vremote.connection.model.StatusWithCodeResult;
import pl.calrolor.vremote.connection.model.TransferMobileCodeRequest;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.ActivationController;
import pl.calrolor.vremote.util.DeviceUtil;
import pl.calrolor.vremote.util.InfoUtil;

@EActivity(R.layout.activity_transfer_code)
public class TransferCodeActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText deviceNameET;
    @ViewById
    EditText emailET;
    @ViewById
    ProgressBar waitPB;
    @ViewById
    TextView transferinProgressTV;
    @Bean
    Connection connection;
    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;
    @Bean
    DeviceUtil deviceUtil;
    @Bean
    ActivationController activationController;

    /**
     * Lets getTransferMobileCodeStatus skip starting a check while an earlier one is still
     * running; the worker thread sets it and clears it.
     */
    boolean checkingTransferCodeStatus = false;

    @AfterViews
    void afterViews() {
        setupToolbar();
        // Prefills an editable name from the build; for example, manufacturer "Maker" and model
        // "M1" give "Maker M1".
        final String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        deviceNameET.setText(deviceName);

        // Polls only while a transfer started here is still unconfirmed, and shows the in-progress
        // text during that state.
        if (!temporary.isTransferConfirmed().get()) {
            transferinProgressTV.setVisibility(View.VISIBLE);
            getTransferMobileCodeStatus();
        } else
            transferinProgressTV.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.transfer_permissions));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        // A non-zero freeDays() goes to MainActivity and clears activities above it in the task;
        // zero only closes this screen.
        if (activationController.freeDays() != 0)
            MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        else
            finish();
    }

    @Click
    void transferCodeClick() {
        // Both fields must be non-empty; a field of spaces counts as filled.
        if (TextUtils.isEmpty(emailET.getText()) || TextUtils.isEmpty(deviceNameET.getText()))
            Toast.makeText(TransferCodeActivity.this, getString(R.string.enter_email_and_device_name), Toast.LENGTH_SHORT).show();
        else {
            TransferMobileCodeRequest transferMobileCodeRequest = TransferMobileCodeRequest.create(deviceUtil.getDeviceId(), emailET.getText().toString(), deviceNameET.getText().toString());
            // TransferCodeCallback receives the async reply and shows the progress bar while the
            // call runs.
            connection.getApi().startTransferMobileCode(transferMobileCodeRequest, new TransferCodeCallback(this));
        }
    }

    private void getTransferMobileCodeStatus() {
        if (checkingTransferCodeStatus == false) {
            // The status call is synchronous, so it runs on its own thread to keep network I/O off
            // the main thread.
            new Thread(new Runnable() {
                public void run() {
                    checkingTransferCodeStatus = true;
                    Log.i("MCN - TCA", "Sprawdzanie statusu przeniesienia kodu");
                    StatusWithCodeResult statusWithCodeResult;
                    try {
                        statusWithCodeResult = connection.getApi().getTransferMobileCodeStatusSync(temporary.registeredEmail().get(), deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        // Any failure becomes status -1, which matches no branch below, so the
                        // user sees nothing.
                        statusWithCodeResult = new StatusWithCodeResult();
                        statusWithCodeResult.status = -1;
                    }
                    Log.i("MCN - TCA", "Status przeniesienia: " + statusWithCodeResult.status);
                    if (statusWithCodeResult.status == 0) {
                        // The settings writes read the temporary values before those are cleared
                        // below; reversing the order would store empty strings. Setting
                        // isTransferConfirmed to true stops afterViews from polling on later
                        // visits.
                        settings.edit().appCode().put(statusWithCodeResult.mobileCode).apply();
                        settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                        settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                        temporary.edit().registeredEmail().put("").apply();
                        temporary.edit().registeredDeviceName().put("").apply();
                        temporary.edit().isTransferConfirmed().put(true).apply();
                        // Toasts and activity starts are posted to the main thread because this
                        // code runs on the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InfoUtil.showToast(TransferCodeActivity.this, R.string.transfer_complete);
                                MainActivity_.intent(TransferCodeActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                            }
                        });
                    } else if (statusWithCodeResult.status == 1) {
                        // Statuses 1, 2 and 3 only show a message and change no preferences, so
                        // the next visit polls again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferCodeActivity.this, getString(R.string.unknown_status), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (statusWithCodeResult.status == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferCodeActivity.this, getString(R.string.transfer_not_started), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (statusWithCodeResult.status == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferCodeActivity.this, getString(R.string.waiting_for_transfer_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Cleared after every outcome, including -1, so a later call can check again.
                    checkingTransferCodeStatus = false;
                }
            }).start();
        }
    }


    /**
     * Handles the server's reply to the transfer request: status 0 accepts it, and any other
     * status is shown to the user with its number.
     */
    private class TransferCodeCallback extends ActivityCallback<StatusResult> {

        public TransferCodeCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
            waitPB.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSafeSuccess(StatusResult statusResult) {
            super.onSafeSuccess(statusResult);

            if (statusResult.status == 0) {
                // Stores the entered email and device name as pending and marks the transfer
                // unconfirmed, so afterViews polls on the next visit to this screen.
                temporary.edit().registeredEmail().put(emailET.getText().toString()).apply();
                temporary.edit().registeredNewEmail().put("").apply();
                temporary.edit().registeredDeviceName().put(deviceNameET.getText().toString()).apply();
                temporary.edit().isTransferConfirmed().put(false).apply();
                Log.i("MCN", "Request ok, zapisuje email i nazwe do temp: " + temporary.registeredEmail().get() + " " + temporary.registeredDeviceName().get());

                // Closing either dialog finishes this activity.
                TransferCodeResponseDialog.newInstance(getString(R.string.to_complete_the_transfer_procedure), new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "TCRD");
            } else {
                // For example, status 4 appends " (4)" to the message.
                TransferCodeResponseDialog.newInstance(getString(R.string.this_email_has_not_been_associated_with_code) + " (" + statusResult.status + ")", new TransferCodeResponseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "TCRD");
            }

            // Hidden after either dialog is shown; INVISIBLE keeps its layout space.
            waitPB.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSafeError(JudoException judoException) {
            super.onSafeError(judoException);
            waitPB.setVisibility(View.INVISIBLE);
            // A failed call reuses the registration error message.
            InfoUtil.showToast(TransferCodeActivity.this, R.string.register_code_error);
        }

    }
}
