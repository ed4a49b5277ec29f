/*
 * Response listing control bindings together with an integer input status and a boolean Status
 * flag.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ControlBindingResponseModel implements Serializable {

    @JsonProperty("ControlBindings")
    public List<ControlBindingModel> bindings;

    @JsonProperty("InputStatus")
    public int inputStatus;

    @JsonProperty("Status")
    public boolean status;
}
