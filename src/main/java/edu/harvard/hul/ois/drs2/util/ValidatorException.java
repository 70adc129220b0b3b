package edu.harvard.hul.ois.drs2.util;

/**
 * Thrown when a validation fails. May carry a list of valid values.
 */
public class ValidatorException extends Exception {

  /**
   * Null unless a constructor or setValidList supplied a list.
   */
  String[] validList = null;
  public static final String BAD_HEADER = "File header does not match mimetype: ";
  public static final String INVALID_VALUE = "Invalid value: ";
  public static final String INVALID_TYPE = "Invalid type for: ";
  public static final String JHOVE_INVALID =
          "JHOVE determined file to be not well-formed and/or valid, more details: ";
  public static final String MD5_MISMATCH = "Different MD5 signatures for: ";
  public static final String UNKNOWN_MIME = "Mime type is not supported by the DRS yet: ";

  public ValidatorException() {
    super();
  }

  public ValidatorException(String message) {
    super(message);
  }

  public ValidatorException(String message, Exception e) {
    super(message, e);
  }

  /**
   * This constructor is appropriate for exposing a
   * list of valid values that are expected to change such that strings
   * should not be hard-coded in message
   *
   * @param message
   * @param valid
   */
  public ValidatorException(String message, String[] valid) {
    super(message);
    // The array is kept as given, not copied.
    this.validList = valid;

  }

  /**
   * For exposing a
   * list of valid values that are expected to change such that strings
   * should not be hard-coded in message
   *
   * @return array of strings
   *
   */
  public String[] getValidList() {
    return validList;
  }

  /**
   * for when validList wasn't available at time message was set
   *
   * @param vlist
   */
  public void setValidList(String[] vlist) {
    this.validList = vlist;

  }
}
