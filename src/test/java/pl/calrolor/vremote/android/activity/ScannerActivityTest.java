/*
 * Tests the barcode scanner screen and how its result reaches the screens that call it. The
 * decoded helper posts a decode-succeeded message to zxing's BarcodeView through its private
 * result handler, then idles the main looper so the scanner handles it as it would a real scan.
 * The first test grants the camera, opens the scanner from the add-receiver screen and hands the
 * scanner's result back by hand. The second covers the permission request, both with and without a
 * rationale, and checks that an empty payload neither finishes the scanner nor fills a caller's
 * field.
 */
package pl.calrolor.vremote.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.R;

/** The camera can't be had: a decoded barcode goes to the scanner as zxing's decoder thread hands it on. */
public class ScannerActivityTest extends AppTestBase {

    /**
     * Builds a QR result whose raw bytes are the text's bytes, with no result points, and sends it
     * to the view's resultHandler as zxing_decode_succeeded. Reflection is needed because the
     * field is private, and getDeclaredField throws NoSuchFieldException if the field is absent.
     */
    static void decoded(ScannerActivity_ scanner, String text) throws Exception {
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_scanner)).getBarcodeView();
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        BarcodeResult result = new BarcodeResult(new Result(text, text.getBytes(), null, BarcodeFormat.QR_CODE), null);
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        // Idling runs the posted message right away, so callers can assert straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodeReturnsToTheRegisterScreenAndFillsItsField() throws Exception {
        // Registers one camera and grants the permission so the scanner can start without asking.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AddReceiverActivity_ add = Robolectric.buildActivity(AddReceiverActivity_.class).setup().get();
        // The scan button starts the scanner for a result. The captured intent is used to build
        // the scanner and later to carry its result back.
        add.findViewById(R.id.registerReceiverScanCode).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        ScannerActivity_ scanner = Robolectric.buildActivity(ScannerActivity_.class, started.intent).setup().get();

        decoded(scanner, "WICKET-41003");
        // A non-empty payload finishes the scanner at once with the success code.
        assertTrue(scanner.isFinishing());
        assertEquals(ScannerActivity.RESULT_CODE_SUCCESS, shadowOf(scanner).getResultCode());
        // The result is handed to the add screen by hand, which must fill the code field and show
        // the scanning-ok toast.
        shadowOf(add).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("WICKET-41003", ((EditText) add.findViewById(R.id.registerReceiverCodeInput)).getText().toString());
        assertEquals(add.getString(R.string.scanning_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionItAsksFirstAndAnEmptyPayloadIsNeverTakenAsACode() throws Exception {
        ScannerActivity_ scanner = Robolectric.buildActivity(ScannerActivity_.class).setup().get();
        // Without the camera permission, the scanner requests it on start using its own request
        // code.
        assertEquals(ScannerActivity.RC_HANDLE_CAMERA_PERM, shadowOf(scanner).getLastRequestedPermission().requestCode);
        // Denied once before, so the system would show a rationale: the scanner still asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ScannerActivity_ denied = Robolectric.buildActivity(ScannerActivity_.class).setup().get();
        assertEquals(ScannerActivity.RC_HANDLE_CAMERA_PERM, shadowOf(denied).getLastRequestedPermission().requestCode);
        // Granting the permission and then reporting the grant to the first scanner lets that
        // scanner start scanning.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(ScannerActivity.RC_HANDLE_CAMERA_PERM,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        decoded(scanner, "GATE-41001");
        assertEquals(ScannerActivity.RESULT_CODE_SUCCESS, shadowOf(scanner).getResultCode());

        ScannerActivity_ again = Robolectric.buildActivity(ScannerActivity_.class).setup().get();
        decoded(again, "");
        // An empty payload is ignored, so the scanner stays open.
        assertFalse(again.isFinishing());
        RegisterCodeActivity_ caller = Robolectric.buildActivity(RegisterCodeActivity_.class).setup().get();
        // A success result whose intent holds no code is fed straight to the register screen,
        // which must show the scanning error and leave the field empty.
        caller.onActivityResult(1589, ScannerActivity.RESULT_CODE_SUCCESS, new Intent());
        assertEquals(caller.getString(R.string.scanning_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) caller.findViewById(R.id.registerReceiverCodeInput)).getText().toString());
    }
}
