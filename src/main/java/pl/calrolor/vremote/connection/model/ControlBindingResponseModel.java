/*
 * JSON reply holding a boolean status, a list of button bindings and an integer input status.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ControlBindingResponseModel implements Serializable {
    @JsonProperty("Status")
    public boolean status;
    @JsonProperty("ControlBindings")
    public List<ControlBindingModel> bindings;
    @JsonProperty("InputStatus")
    public int inputStatus;
}
