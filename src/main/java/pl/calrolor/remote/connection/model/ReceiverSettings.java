/*
 * Receiver configuration from the API with its serial number, name and buttons. The qr and live
 * values are private, carry no JsonProperty annotation, and are read and written only through the
 * accessors below.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ReceiverSettings implements Serializable {

    @JsonProperty("SerialNumber")
    public int serialNumber;

    private String qr;

    @JsonProperty("ReceiverName")
    public String receiverName;

    private boolean isLive;

    @JsonProperty("Buttons")
    public List<ReceiverButtonApiModel> buttons;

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
     * Exposes the public serial number through a getter as well.
     */
    public int getSerialNumber() {
        return serialNumber;
    }
}
