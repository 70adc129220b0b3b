package edu.harvard.hul.ois.ots.schemas.XmlContent;

/**
 * XML that does not hold what its schema class expects.
 */
public class XmlContentException extends Exception {

    public XmlContentException(String message) {
        super(message);
    }
}
