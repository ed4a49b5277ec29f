/*
 * JSON pair of a receiver's QR value and its display name.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReceiverName implements Serializable {
    @JsonProperty("Qr")
    public String qr;
    @JsonProperty("ReceiverName")
    public String name;
}
