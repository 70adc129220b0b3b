package edu.harvard.hul.ois.ots.exceptions;

/**
 * Reports a user page-turned object that does not match the descriptor it is imported into.
 */
public class InvalidUserPTOException extends InvalidDescriptorException {

    public InvalidUserPTOException(String message) {
        super(message);
    }
}
