/*
 * Registers a receiver by sending a typed or scanned code together with this device's id to the
 * server. afterViews sets up the screen: the scan button appears only when a camera exists, and
 * the info text with a tappable link appears only while the activation controller reports the app
 * as locked. Save rejects an empty field; otherwise it hides the keyboard and calls
 * registerReceiver asynchronously, and RegisterReceiverCallback drives the progress view and the
 * outcome. Back and toolbar navigation both set one of two result codes chosen by isRegistered, so
 * the caller can tell whether a registration succeeded.
 */
package pl.calrolor.remote.android.activity;

import android.app.Activity;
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

import androidx.annotation.NonNull;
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

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.DtmApplication;
import pl.calrolor.remote.connection.Connection;
import pl.calrolor.remote.connection.model.RegisterReceiverResult;
import pl.calrolor.remote.util.ActivationController;
import pl.calrolor.remote.util.DeviceUtil;
import pl.calrolor.remote.util.InfoUtil;

@EActivity(R.layout.activity_new_receiver)
public class AddReceiverActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int SCAN_QR_CODE_REQUEST_CODE = 0x6FD;

    @ViewById
    Toolbar toolbar;

    @ViewById
    View progress, scanButton;

    @ViewById
    EditText codeInput;

    @ViewById
    TextView transferInfoTV;

    @Bean
    Connection connection;

    @Bean
    ActivationController activationController;

    @Bean
    DeviceUtil deviceUtil;

    @App
    DtmApplication dtmApplication;

    /**
     * Set true by a successful registration and false by a failed one; the back and navigation
     * handlers read it to pick the result code.
     */
    private boolean isRegistered;

    @AfterViews
    void afterViews() {
        setupScanButton();
        setupToolbar();
        // The transfer info is shown only when isUnlocked returns false.
        if (activationController.isUnlocked()) transferInfoTV.setVisibility(View.GONE); else transferInfoTV.setVisibility(View.VISIBLE);

        final SpannableString spannableString = new SpannableString(getString(R.string.transfer_perimissions_info_2));
        final String currentLanguage = Locale.getDefault().getLanguage();
        // Tapping the link opens TransferCodeActivity with clear-top and new-task flags;
        // updateDrawState keeps the linked part underlined.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.invalidate();
                TransferCodeActivity_.intent(AddReceiverActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The link position inside the info text depends on its translation
        if (currentLanguage.equals("de")) spannableString.setSpan(clickableSpan, 111, 135, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (currentLanguage.equals("pl")) spannableString.setSpan(clickableSpan, 82, 102, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else spannableString.setSpan(clickableSpan, 75, 95, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span covers a fixed character range of the translated string, so changing any
        // translation means updating its offsets above, or the link lands on the wrong words or
        // throws if the range exceeds the text.
        transferInfoTV.setText(spannableString);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod; without
        // this line the link is drawn but does nothing.
        transferInfoTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupScanButton(){
        // A camera count of 0 hides the scan button, since ScannerActivity needs a camera.
        int numCams = Camera.getNumberOfCameras();
        scanButton.setVisibility((numCams > 0) ? View.VISIBLE : View.GONE);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.new_receiver));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Click
    void onSaveClick() {
        // Validation only checks that the field is non-empty; whether the code is correct is
        // decided by the server.
        if (validateInput()) {
            hideKeyboard(codeInput);

            String code = codeInput.getText().toString();
            // The call returns at once; RegisterReceiverCallback receives the start, success,
            // error and finish events.
            connection.getApi().registerReceiver(code, deviceUtil.getDeviceId(), new RegisterReceiverCallback(AddReceiverActivity.this));
        } else {
            InfoUtil.showToast(this, R.string.correct_the_data);
        }
    }

    @Click
    void onScanCodeClick() {
        ScannerActivity_.intent(this).startForResult(SCAN_QR_CODE_REQUEST_CODE);
    }

    @OnActivityResult(SCAN_QR_CODE_REQUEST_CODE)
    void onResult(int resultCode, @OnActivityResult.Extra(ScannerActivity.QR_CODE) String code) {
        // Only result code 56 is handled; any other result code leaves the field unchanged and
        // shows no toast.
        if(resultCode == 56){
            if(!TextUtils.isEmpty(code)){
                InfoUtil.showToast(this, getString(R.string.scanning_ok));
                codeInput.setText(code);
            }else{
                InfoUtil.showToast(this, getString(R.string.scanning_error));
            }
        }
    }

    private boolean validateInput() {
        return !TextUtils.isEmpty(codeInput.getText());
    }

    @Override
    public void onClick(View view) {
        // Toolbar navigation clicks end here and set the same result pair as onBackPressed, so
        // both exits report the registration state the same way.
        setResult(isRegistered ? 0x0582 : 0x0793);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(isRegistered ? 0x0582 : 0x0793);
        super.onBackPressed();
    }

    protected void hideKeyboard(EditText editText) {
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * onSafeStart shows the progress view and onSafeFinish hides it again. Success shows the
     * returned receiver name, calls fetchAndSendFcmToken on the application, records the
     * registration and finishes with the registered result. An error shows a toast and keeps the
     * screen open, so the user can correct the code and retry.
     */
    private class RegisterReceiverCallback extends ActivityCallback<RegisterReceiverResult> {

        public RegisterReceiverCallback(Activity a) {
            super(a);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSafeSuccess(RegisterReceiverResult registerReceiverResult) {
            super.onSafeSuccess(registerReceiverResult);
            InfoUtil.showToastWithCenteredText(AddReceiverActivity.this, getString(R.string.register_receiver_success) + registerReceiverResult.name);
            dtmApplication.fetchAndSendFcmToken();
            isRegistered = true;
            setResult(0x0582);
            finish();
        }

        @Override
        public void onSafeFinish() {
            super.onSafeFinish();
            progress.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSafeError(JudoException e) {
            super.onSafeError(e);
            InfoUtil.showToast(AddReceiverActivity.this, R.string.register_receiver_error);
            isRegistered = false;
        }
    }

}
