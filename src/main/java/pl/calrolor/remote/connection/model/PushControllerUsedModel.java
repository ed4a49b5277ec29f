/*
 * Push payload naming a receiver by serial number and listing the channels activated on it.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra push fields are
 * tolerated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushControllerUsedModel implements Serializable {
    @JsonProperty("ReceiverSerialNumber")
    public int receiverSerialNumber;

    @JsonProperty("ChannelsActivated")
    public List<Integer> channelsActivated;
}
