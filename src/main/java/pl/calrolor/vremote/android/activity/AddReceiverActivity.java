/*
 * Lets the user enter or scan a receiver code and registers it with the server for this device.
 * afterViews hides the scan button on devices without a camera, and for a locked app shows a
 * transfer hint whose link opens TransferCodeActivity. Save sends the code asynchronously, and
 * RegisterReceiverCallback shows progress. On success it refreshes the FCM token, sets the OK
 * result and closes. isRegistered carries the outcome to the back and up paths, which set the
 * result themselves.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.RegisterReceiverResult;
import pl.calrolor.vremote.util.ActivationController;
import pl.calrolor.vremote.util.DeviceUtil;
import pl.calrolor.vremote.util.InfoUtil;

/**
 * Registers a receiver from a code that is typed or scanned. The result tells the caller the
 * outcome: MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_OK after a successful registration,
 * REGISTER_NEW_RECEIVER_RESULT_CODE_ERROR otherwise.
 */
@EActivity(R.layout.activity_register_new_receiver)
public class AddReceiverActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById(R.id.mainToolbar)
    Toolbar toolbar;

    @ViewById(R.id.registerNewReceiverTransferInfoTV)
    TextView transferInfoTV;

    @ViewById(R.id.registerReceiverScanCode)
    View scanButton;

    @Bean
    Connection connection;

    @ViewById(R.id.registerReceiverCodeInput)
    EditText codeInput;

    @ViewById(R.id.registerReceiverProgress)
    View progress;

    @Bean
    DeviceUtil deviceUtil;

    @App
    DtmApplication dtmApplication;

    @Bean
    ActivationController activationController;

    private static final int SCAN_QR_CODE_REQUEST_CODE = 0x6fd;

    private boolean isRegistered;


    @AfterViews
    void afterViews() {

        setupScanButton();
        setupToolbar();
        if (!activationController.isUnlocked()) {
            transferInfoTV.setVisibility(View.VISIBLE);
        } else {
            transferInfoTV.setVisibility(View.GONE);
        }


        SpannableString transferInfo = new SpannableString(getString(R.string.transfer_perimissions_info_2));
        String lang = Locale.getDefault().getLanguage();
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
                textView.invalidate();
                // With CLEAR_TOP, an existing TransferCodeActivity in the task is brought forward
                // and the screens above it are closed instead of a new copy being stacked.
                TransferCodeActivity_.intent(AddReceiverActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
            }

        };
        // The link position within the translated text differs per language
        if(lang.equals("de")) {
            // Span bounds are character offsets into the translated transfer_perimissions_info_2
            // text, for example 111 to 135 for German. Changing that text means moving them, and
            // an end past the text length makes setSpan throw.
            transferInfo.setSpan(clickableSpan, 111, 135, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if(lang.equals("pl")) {
            transferInfo.setSpan(clickableSpan, 82, 102, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            transferInfo.setSpan(clickableSpan, 75, 95, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        transferInfoTV.setText(transferInfo);
        // Without this movement method the span would not receive taps.
        transferInfoTV.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void setupScanButton() {
        int cameras = Camera.getNumberOfCameras();
        // Scanning needs a camera, so the button is shown only when at least one is reported.
        scanButton.setVisibility(cameras > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.new_receiver));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Click(R.id.registerReceiverSave)
    void onSaveClick() {
        if (validateInput()) {
            hideKeyboard(codeInput);
            String code = codeInput.getText().toString();
            // The code is sent as typed or scanned, untrimmed, together with this device's id. The
            // reply arrives in RegisterReceiverCallback.
            connection.getApi().registerReceiver(code, deviceUtil.getDeviceId(), new RegisterReceiverCallback(this));
        } else {
            InfoUtil.showToast(this, R.string.correct_the_data);
        }

    }

    @Click(R.id.registerReceiverScanCode)
    void onScanCodeClick() {
        ScannerActivity_.intent(this).startForResult(SCAN_QR_CODE_REQUEST_CODE);
    }

    @OnActivityResult(SCAN_QR_CODE_REQUEST_CODE)
    void onResult(int resultCode, @OnActivityResult.Extra(value = ScannerActivity.KEY_RESULT) String data) {
        // Only the scanner's RESULT_CODE_SUCCESS is handled, and any other result is ignored
        // silently. An empty payload with it shows the scanning error toast.
        if (resultCode == ScannerActivity.RESULT_CODE_SUCCESS) {
            if (!TextUtils.isEmpty(data)) {
                InfoUtil.showToast(this, getString(R.string.scanning_ok));
                codeInput.setText(data);
            } else {
                InfoUtil.showToast(this, getString(R.string.scanning_error));
            }
        }
    }

    private boolean validateInput() {
        // Only emptiness is checked, so a code made of spaces passes and is sent.
        return !(TextUtils.isEmpty(codeInput.getText()));
    }

    @Override
    public void onClick(View v) {
        // The toolbar arrow and the back key set the same result, so a caller sees OK only after a
        // successful registration.
        setResult(isRegistered ? MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_OK : MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_ERROR);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(isRegistered ? MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_OK : MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_ERROR);
        super.onBackPressed();
    }

    private class RegisterReceiverCallback extends ActivityCallback<RegisterReceiverResult> {

        public RegisterReceiverCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
            // Shown when the request starts and hidden again in onSafeFinish.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSafeSuccess(RegisterReceiverResult registerResult) {
            super.onSafeSuccess(registerResult);
            InfoUtil.showToastWithCenteredText(AddReceiverActivity.this,
                    getString(R.string.register_receiver_success) + registerResult.name);
            // Asks DtmApplication to fetch and send the FCM token once the receiver is registered.
            dtmApplication.fetchAndSendFcmToken();
            isRegistered = true;
            // The result is set here because finish() does not go through onBackPressed, where it
            // would otherwise be set.
            setResult(MainActivity.REGISTER_NEW_RECEIVER_RESULT_CODE_OK);
            finish();
        }

        @Override
        public void onSafeFinish() {
            super.onSafeFinish();
            progress.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSafeError(JudoException judoException) {
            super.onSafeError(judoException);
            InfoUtil.showToast(AddReceiverActivity.this, R.string.register_receiver_error);
            // On error the screen stays open for another try, and the result stays the error code.
            isRegistered = false;
        }
    }

    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
