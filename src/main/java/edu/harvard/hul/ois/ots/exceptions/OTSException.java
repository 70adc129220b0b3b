package edu.harvard.hul.ois.ots.exceptions;

/**
 * An error in building, reading or checking a descriptor. The message can be set after the
 * exception is made, as the validation does when it has collected its findings.
 */
public class OTSException extends Exception {

    private String message;

    public OTSException() {
    }

    public OTSException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
