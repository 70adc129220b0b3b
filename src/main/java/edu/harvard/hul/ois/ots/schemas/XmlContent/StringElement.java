package edu.harvard.hul.ois.ots.schemas.XmlContent;

/**
 * An element holding text.
 */
public class StringElement {

    private final String value;

    public StringElement(String value) {
        this.value = value;
    }

    /** The text. */
    public Object toValue() {
        return value;
    }
}
