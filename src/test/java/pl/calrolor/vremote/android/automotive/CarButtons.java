/*
 * Test helper that copies a receiver's stored button onto the Android Auto dashboard with a chosen
 * trigger, and reads back that dashboard's buttons, blocking on each DAO call.
 */
package pl.calrolor.vremote.android.automotive;


import java.util.List;

import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.composer.ButtonComposer;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper.ButtonTrigger;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

/** What the Android Auto tests share: a button on the car's dashboard. */
final class CarButtons {

    /** Stores a receiver's button on the Android Auto dashboard as AddButtonActivity does. */
    static void add(DtmApplication app, String qr, String number, ButtonTrigger trigger) {
        // Picks the receiver's first button whose number string equals number; get() throws when
        // none matches, so an unknown number fails the test at once.
        ReceiverButton button = ReceiverDao_.getInstance_(app).getButtonsByQr(qr).stream()
                .filter(b -> b.getNumber().equals(number)).findFirst().get();
        ButtonComposer.ButtonComposerData data = new ButtonComposer.ButtonComposerData();
        data.setButtonTrigger(trigger);
        // blockingGet waits for the dashboard so its id is known before the copy is inserted.
        int dashboard = UserDashboardDao_.getInstance_(app).getAndroidAutoDashboard().blockingGet().getId();
        AppDatabase db = app.getAppDatabase();
        db.buttonDAO().insertNewWithChannels(db, button.updateAndroidAuto(data, button.getDisplayTitle(), true, dashboard));
    }

    static List<ReceiverButton> onDashboard(DtmApplication app) {
        return UserDashboardDao_.getInstance_(app).getAndroidAutoDashboard().blockingGet().getButtons();
    }
}
