/*
 * One button binding read from JSON: its id, number, description and whether an input status is
 * bound.
 */
package pl.calrolor.vremote.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ControlBindingModel implements Serializable {
    @JsonProperty("ButtonId")
    public int buttonId;
    @JsonProperty("ButtonNumber")
    public int buttonNumber;
    @JsonProperty("ButtonDescription")
    public String buttonDesc;
    @JsonProperty("IsInputStatusBound")
    public boolean isInputStatusBound;
}
