package pl.calrolor.vremote.android.automotive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.composer.ButtonComposer;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.connection.IOnDownloadReceiversSettingsListener;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

/** What the Android Auto tests share: the app's sync, a button on the car's dashboard, a finger's tap. */
final class CarButtons {

    /** Starts the app's download of the stand-in's receivers; the flag turns true when it has succeeded. */
    static AtomicBoolean sync(DtmApplication app) {
        AtomicBoolean done = new AtomicBoolean();
        Connection_.getInstance_(app).downloadReceiversSettings(new IOnDownloadReceiversSettingsListener() {
            public void onDownloadReceiversSettingsSuccessfully(boolean showInfo) { done.set(true); }
            public void onDownloadReceiversSettingsError() { }
            public void onDownloadReceiversSettingsStarted() { }
        });
        return done;
    }

    /** Stores a receiver's button on the Android Auto dashboard as AddButtonActivity does. */
    static void add(DtmApplication app, String qr, String number, ButtonTrigger trigger) {
        ReceiverButton button = ReceiverDao_.getInstance_(app).getButtonsByQr(qr).stream()
                .filter(b -> b.getNumber().equals(number)).findFirst().get();
        ButtonComposer.ButtonComposerData data = new ButtonComposer.ButtonComposerData();
        data.setButtonTrigger(trigger);
        int dashboard = UserDashboardDao_.getInstance_(app).getAndroidAutoDashboard().blockingGet().getId();
        AppDatabase db = app.getAppDatabase();
        db.buttonDAO().insertNewWithChannels(db, button.updateAndroidAuto(data, button.getDisplayTitle(), true, dashboard));
    }

    static List<ReceiverButton> onDashboard(DtmApplication app) {
        return UserDashboardDao_.getInstance_(app).getAndroidAutoDashboard().blockingGet().getButtons();
    }

    /** A finger's single tap, confirmed once the double-tap time has passed. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }
}
