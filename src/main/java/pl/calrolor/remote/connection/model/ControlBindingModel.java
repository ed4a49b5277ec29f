/*
 * One button binding, giving its number, description and id, plus whether the button is bound to
 * an input status.
 */
package pl.calrolor.remote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ControlBindingModel implements Serializable {
    @JsonProperty("ButtonNumber")
    public int buttonNumber;

    @JsonProperty("ButtonDescription")
    public String buttonDesc;

    @JsonProperty("ButtonId")
    public int buttonId;

    @JsonProperty("IsInputStatusBound")
    public boolean isInputStatusBound;
}
