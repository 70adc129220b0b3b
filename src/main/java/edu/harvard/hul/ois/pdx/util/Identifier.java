/*
 * Holds one citation identifier as three independent strings: type, value and display label. Each
 * has its own getter and setter, with no checks or defaults, so any unset field stays null.
 */
package edu.harvard.hul.ois.pdx.util;

/**
 * A MODS identifier of the citation: its type, value and display label.
 */
public class Identifier {
    private String _type;
    private String _value;
    private String _displayLabel;

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getDisplayLabel() {
        return _displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        _displayLabel = displayLabel;
    }
}
