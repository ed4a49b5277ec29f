/*
 * Tests the receiver DAO and the database's insert rules. One test fetches a receiver's settings
 * synchronously through the API, stores them with ReceiverDao.add and compares the stored name,
 * buttons and channels with the settings. The other test syncs, reinserts rows of each table under
 * keys already stored, and checks that the row counts stay the same while the new values win.
 */
package pl.calrolor.vremote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.stream.Collectors;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.connection.model.ReceiverSettings;
import pl.calrolor.vremote.data.dao.ReceiverDao;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ButtonChannel;
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus;
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent;
import pl.calrolor.vremote.data.sql.models.ControlBinding;
import pl.calrolor.vremote.data.sql.models.RealReceiver;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class ReceiverDaoTest extends AppTestBase {

    @Test
    public void storesReceiverWithButtonsAndChannels() {
        ReceiverSettings settings = Connection_.getInstance_(app).getApi().receiverSettingsSync(GATE, DEVICE_ID);
        // The QR is set on the settings before add, so the receiver can then be looked up by GATE.
        settings.setQr(GATE);
        ReceiverDao dao = ReceiverDao_.getInstance_(app);
        dao.add(settings);

        RealReceiver stored = dao.getByQr(GATE);
        assertEquals(settings.receiverName, stored.getName());
        assertEquals(settings.buttons.size(), stored.getButtons().size());
        ReceiverButton first = stored.getButtons().get(0);
        // Button numbers are ints in the settings but strings in the database.
        assertEquals(String.valueOf(settings.buttons.get(0).number), first.getNumber());
        assertEquals(settings.buttons.get(0).channels.size(), first.getChannels().size());
    }

    /** A row whose key is already stored replaces it, as each DAO declares (OnConflictStrategy.REPLACE). */
    @Test
    public void insertsReplaceStoredRows() {
        sync();
        AppDatabase db = app.getAppDatabase();
        // Status 1 for 41001 replaces the synced row, and 41002 keeps its value.
        db.buttonInputStatusDAO().insert(Collections.singletonList(new ButtonInputStatus(41001, 1)));
        assertEquals("[41001=1, 41002=1]", db.buttonInputStatusDAO().getAll().stream()
                .map(s -> s.getReceiverSerialNumber() + "=" + s.getStatus()).sorted().collect(Collectors.toList()).toString());

        ControlBinding binding = db.controlBindingDAO().getAll().get(0);
        // The same button id and number with a new description and an unbound status; the count
        // stays at the four bindings the sync stored.
        db.controlBindingDAO().insert(new ControlBinding(binding.getButtonId(), binding.getButtonNumber(), "Nowy", binding.getReceiverQr(), false));
        assertEquals(4, db.controlBindingDAO().getAll().size());
        assertTrue(db.controlBindingDAO().getAll().stream().anyMatch(b -> b.getButtonDesc().equals("Nowy")));

        ButtonChannel channel = db.buttonChannelDAO().getAll().get(0);
        int channels = db.buttonChannelDAO().getAll().size();
        // The same channel id with channel 7; the row count is unchanged and that row now holds 7.
        db.buttonChannelDAO().insert(new ButtonChannel(channel.getId(), channel.getButtonInternalId(), 7, channel.getNumber(), channel.getReceiverQr()));
        assertEquals(channels, db.buttonChannelDAO().getAll().size());
        assertTrue(db.buttonChannelDAO().getAll().stream().anyMatch(c -> c.getId() == channel.getId() && c.getChannel() == 7));

        // The click is read back to learn the id it was stored under; a row with that id and
        // button 2 then replaces it.
        db.clickButtonEventDAO().insert(ClickButtonEvent.Companion.create("1", GATE, "1"));
        ClickButtonEvent click = db.clickButtonEventDAO().getAll().get(0);
        db.clickButtonEventDAO().insert(new ClickButtonEvent(click.getId(), "2", GATE, "2", click.getClickTime()));
        assertEquals("[2]", db.clickButtonEventDAO().getAll().stream().map(ClickButtonEvent::getButtonId).collect(Collectors.toList()).toString());

        ReceiverButton button = db.receiverDAO().getByQr(GATE).getButtonById(1);
        // Inserting an already stored button returns a list holding its existing id.
        assertEquals(Collections.singletonList(button.getId()), db.buttonDAO().insert(Collections.singletonList(button)));
    }
}
