package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports a content file that breaks a rule of its descriptor.
 */
public class InvalidContentFileException extends InvalidDescriptorException {

    public InvalidContentFileException(String message) {
        super(message);
    }
}
