/*
 * Shows a camera barcode view, asks for the camera permission when needed, and decodes a single
 * barcode. The first non-empty text goes back to the caller under KEY_RESULT with the custom code
 * RESULT_CODE_SUCCESS, and the activity finishes. The camera is resumed and paused with the
 * activity lifecycle only while the permission is granted.
 */
package pl.calrolor.vremote.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import pl.calrolor.vremote.R;

@EActivity(R.layout.activity_scanner)
public class ScannerActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The caller reads results back with this key and result code, so RegisterCodeActivity's
     * onResult must change with them.
     */
    public static final String KEY_RESULT = "scanned_data";
    /**
     * Matched in onRequestPermissionsResult to pick out the camera request.
     */
    public static final int RC_HANDLE_CAMERA_PERM = 87;
    public static final int RESULT_CODE_SUCCESS = 56;

    @ViewById
    protected CompoundBarcodeView barcodeView;
    @ViewById
    protected Toolbar toolbar;

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A result with empty text returns nothing to the caller.
            if (!TextUtils.isEmpty(result.getText())) {
                returnToCaller(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    protected void returnToCaller(String result) {
        // Stops the camera before the activity finishes.
        barcodeView.pause();
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT, result);
        setResult(RESULT_CODE_SUCCESS, intent);
        finish();
    }

    @AfterViews
    protected void afterViews() {
        setupToolbar();
        // If the permission is already granted, decoding starts at once; otherwise it starts from
        // onRequestPermissionsResult once the user grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startDecoding();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check means the camera is resumed or paused only once access has been
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // The request is made whether or not a rationale would be shown; this screen has no
        // rationale of its own.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grant array or a denial starts no decoding, so the view stays idle until the
        // user leaves.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDecoding();
            return;
        }
    }

    /**
     * The annotation makes the generated subclass run this on the UI thread; decodeSingle
     * registers the callback for one scan before the view is set up from the launching intent.
     */
    @UiThread
    protected void startDecoding() {
        barcodeView.decodeSingle(callback);
        Intent intent = getIntent();
        barcodeView.initializeFromIntent(intent);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.scan_code_label);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View view) {
        // Finishing without setResult gives the caller the cancel result and no text.
        finish();
    }
}
