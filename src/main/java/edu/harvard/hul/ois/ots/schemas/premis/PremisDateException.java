package edu.harvard.hul.ois.ots.schemas.premis;

/**
 * A date that can't be written as a PREMIS date.
 */
public class PremisDateException extends Exception {

    public PremisDateException(String message) {
        super(message);
    }
}
