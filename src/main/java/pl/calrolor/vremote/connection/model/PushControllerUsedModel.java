/*
 * Push payload naming a receiver serial number and the channels it activated.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON fields are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushControllerUsedModel implements Serializable {
    @JsonProperty("ReceiverSerialNumber")
    public int receiverSerialNumber;
    @JsonProperty("ChannelsActivated")
    public List<Integer> channelsActivated;
}
