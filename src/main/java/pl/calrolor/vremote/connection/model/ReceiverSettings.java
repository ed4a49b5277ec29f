/*
 * Receiver name, serial number and button list read from JSON, plus a QR value and a live flag
 * held beside them.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ReceiverSettings implements Serializable {
    @JsonProperty("ReceiverName")
    public String receiverName;
    @JsonProperty("SerialNumber")
    public int serialNumber;
    @JsonProperty("Buttons")
    public List<ReceiverButtonApiModel> buttons;
    /**
     * Unlike the fields above, qr and isLive carry no JSON names and are reached only through the
     * accessors below.
     */
    private String qr;
    private boolean isLive;

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getQr() {
        return qr;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Returns the serial number read from the JSON SerialNumber field.
     */
    public int getSerialNumber() {
        return serialNumber;
    }
}
