/*
 * Request body reporting a button press on a receiver, sent as a one-element list.
 */
package pl.calrolor.vremote.connection.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import pl.calrolor.vremote.util.DeviceUtil_;

public class ButtonPressedEvent implements Serializable {
    @JsonProperty("VirtualControllerSerialNumber")
    public String deviceId;
    @JsonProperty("ReceiverGuid")
    public String receiverGuid;
    @JsonProperty("ButtonNumber")
    public String buttonNumber;

    /**
     * Fills the device id from the DeviceUtil_ singleton and copies the receiver id and button
     * number unchanged.
     */
    public static List<ButtonPressedEvent> createPressEvent(final Context context, final String receiverId, final String buttonNumber) {
        final ButtonPressedEvent buttonPressedEvent = new ButtonPressedEvent();
        buttonPressedEvent.deviceId = DeviceUtil_.getInstance_(context).getDeviceId();

        buttonPressedEvent.receiverGuid = receiverId;
        buttonPressedEvent.buttonNumber = buttonNumber;

        // The returned list is immutable, so adding to it throws UnsupportedOperationException.
        return Collections.singletonList(buttonPressedEvent);
    }
}
