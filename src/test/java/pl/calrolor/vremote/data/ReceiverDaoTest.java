package pl.calrolor.vremote.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.calrolor.vremote.AppTestBase;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.connection.model.ReceiverSettings;
import pl.calrolor.vremote.data.dao.ReceiverDao;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.sql.models.RealReceiver;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class ReceiverDaoTest extends AppTestBase {

    @Test
    public void storesReceiverWithButtonsAndChannels() {
        ReceiverSettings settings = Connection_.getInstance_(app).getApi().receiverSettingsSync(GATE, DEVICE_ID);
        settings.setQr(GATE);
        ReceiverDao dao = ReceiverDao_.getInstance_(app);
        dao.add(settings);

        RealReceiver stored = dao.getByQr(GATE);
        assertEquals(settings.receiverName, stored.getName());
        assertEquals(settings.buttons.size(), stored.getButtons().size());
        ReceiverButton first = stored.getButtons().get(0);
        assertEquals(String.valueOf(settings.buttons.get(0).number), first.getNumber());
        assertEquals(settings.buttons.get(0).channels.size(), first.getChannels().size());
    }
}
