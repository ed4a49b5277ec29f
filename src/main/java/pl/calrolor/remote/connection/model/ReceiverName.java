/*
 * Pairs a receiver's display name with its QR value, as returned by the API.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReceiverName implements Serializable {

    @JsonProperty("ReceiverName")
    public String name;

    @JsonProperty("Qr")
    public String qr;
}
