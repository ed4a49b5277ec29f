/*
 * Describes one button press aimed at a receiver, written to JSON under the shown keys. The static
 * factory takes the device id from the device utility, sets the receiver and button values, and
 * wraps the event in a one-element list.
 */
package pl.calrolor.remote.connection.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import pl.calrolor.remote.util.DeviceUtil;
import pl.calrolor.remote.util.DeviceUtil_;

public class ButtonPressedEvent implements Serializable {

    @JsonProperty("ButtonNumber")
    public String buttonNumber;

    @JsonProperty("ReceiverGuid")
    public String receiverGuid;

    @JsonProperty("VirtualControllerSerialNumber")
    public String deviceId;

    public static List<ButtonPressedEvent> createPressEvent(final Context context, String receiverQr, String btNumber) {
        ButtonPressedEvent event = new ButtonPressedEvent();
        DeviceUtil util = DeviceUtil_.getInstance_(context);
        event.deviceId = util.getDeviceId();
        event.receiverGuid = receiverQr;
        event.buttonNumber = btNumber;
        // The singleton list is immutable, so callers cannot add further events to it.
        return Collections.singletonList(event);
    }
}
