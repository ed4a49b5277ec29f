/*
 * Lets the user enter or scan a registration code and send it with this device's id to the server.
 * On a true reply the code is saved in preferences and the email-binding screen opens. The field
 * starts with any saved code, and the scan button opens ScannerActivity, whose result fills the
 * field. The info text carries a link to TransferCodeActivity. The progress view is shown while
 * the request runs and hidden when the callback reports a reply or an error.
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.Locale;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.model.RegisterMobileCodeRequest;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.util.DeviceUtil;
import pl.calrolor.vremote.util.InfoUtil;

@EActivity(R.layout.activity_register_code)
public class RegisterCodeActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Ties the scanner launch in onScanCodeClick to the onResult handler below.
     */
    private static final int SCAN_CODE_REQUEST_CODE = 1589;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText codeInput;
    @ViewById
    View scanButton;
    @ViewById
    View progress;
    @ViewById
    TextView applicationId;
    @ViewById
    TextView transferInfoTV;
    @Bean
    Connection connection;
    @Pref
    Settings_ settings;
    @Bean
    DeviceUtil deviceUtil;

    /**
     * Runs once the annotated views are bound, so every view field used here is already set.
     */
    @AfterViews
    void afterViews() {
        applicationId.setText(deviceUtil.getDeviceId());
        setupSavedCode();
        setupScanButton();
        setupToolbar();
        SpannableString ss = new SpannableString(getString(R.string.transfer_perimissions_info));
        String lang = Locale.getDefault().getLanguage();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.invalidate();
                // NEW_TASK with CLEAR_TOP removes activities above an existing transfer screen in
                // the task instead of stacking a second copy.
                TransferCodeActivity_.intent(RegisterCodeActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the superclass's link styling, then forces the underline on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // the link range depends on the translation of the info text
        if (lang.equals("de"))
            ss.setSpan(clickableSpan, 117, 142, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (lang.equals("pl"))
            ss.setSpan(clickableSpan, 91, 111, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            ss.setSpan(clickableSpan, 81, 101, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        transferInfoTV.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not react.
        transferInfoTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupSavedCode(){
        // Falls back to an empty field when no code has been stored yet.
        codeInput.setText(settings.appCode().getOr(""));
    }

    private void setupScanButton() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // Hides the scan button when the device reports zero cameras.
        scanButton.setVisibility(numberOfCameras > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.menu_register_code));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Click(R.id.registerReceiverSave)
    void onSaveClick() {
        // Hides the keyboard before sending; RegisterCodeCallback handles the reply and saves the
        // code only on a true result.
        if (validateInput()) {
            hideKeyboard(codeInput);
            String code = codeInput.getText().toString();
            RegisterMobileCodeRequest registerMobileCodeRequest = RegisterMobileCodeRequest.create(deviceUtil.getDeviceId(), code);
            connection.getApi().registerMobileCode(registerMobileCodeRequest, new RegisterCodeCallback(this));
        } else
            InfoUtil.showToast(this, R.string.correct_the_data);
    }

    @Click(R.id.registerReceiverScanCode)
    void onScanCodeClick() {
        ScannerActivity_.intent(this).startForResult(SCAN_CODE_REQUEST_CODE);
    }

    /**
     * Any result code other than ScannerActivity's custom success code is ignored without a
     * message, including the cancel result left when the scanner is closed with its back arrow.
     */
    @OnActivityResult(SCAN_CODE_REQUEST_CODE)
    void onResult(int resultCode, @OnActivityResult.Extra(ScannerActivity.KEY_RESULT) String result) {
        if (resultCode == ScannerActivity.RESULT_CODE_SUCCESS) {
            if (!TextUtils.isEmpty(result)) {
                InfoUtil.showToast(this, getString(R.string.scanning_ok));
                codeInput.setText(result);
            } else {
                InfoUtil.showToast(this, getString(R.string.scanning_error));
            }
        }
    }

    private boolean validateInput() {
        // TextUtils.isEmpty checks only for null or zero length, so a code made of spaces passes
        // and is sent as typed.
        if (TextUtils.isEmpty(codeInput.getText()))
            return false;
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's navigation arrow is registered with this listener, so any click here
        // means going back.
        finish();
    }

    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Turns the server's Boolean reply into either a saved code or an error message.
     */
    private class RegisterCodeCallback extends ActivityCallback<Boolean> {

        public RegisterCodeCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSafeSuccess(Boolean success) {
            super.onSafeSuccess(success);
            if (success) {
                // Reads the field again at reply time rather than keeping the value that was sent,
                // then opens BindEmailActivity without finishing this screen.
                settings.edit().appCode().put(codeInput.getText().toString()).apply();
                InfoUtil.showToastWithCenteredText(RegisterCodeActivity.this, getString(R.string.register_code_success));
                BindEmailActivity_.intent(RegisterCodeActivity.this).start();
            } else {
                InfoUtil.showToast(RegisterCodeActivity.this, R.string.register_code_error);
            }
            // Hidden in both branches; INVISIBLE keeps its layout space.
            progress.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSafeError(JudoException judoException) {
            super.onSafeError(judoException);
            // A failed call shows the same message as a false reply.
            InfoUtil.showToast(RegisterCodeActivity.this, R.string.register_code_error);
            progress.setVisibility(View.INVISIBLE);
        }

    }
}
