package edu.harvard.hul.ois.util;

/**
 * An argument encapsulates in one place:
 * <ul>
 * <li>the option character
 * <li>the option value
 * <li>the error resulting from the current parsing</li>
 * </ul>
 * For non-option arguments it just wraps the non-option leaving other information null.
 * @see edu.harvard.hul.ois.util.ArgumentParser
 */
public class Argument {

    /**
	 * Parser was successful
	 */
    public final static int OK = 0;

	/**
	 * Option specified was invalid
	 */
    public final static int INVALID_OPTION = -1;

	/**
	 * No value was specified for a valid option that requires one
	 */
    public final static int NO_OPTION_VALUE = -2;

	//
	// ----- instance variables
	//

	private int  _error=OK;
	/**
	 * '\0' marks a non-option, and isOption depends on it.
	 */
	private char _option='\0';
    private String _value=null;

	//
	// ----- constructors
	//

	/**
	 * constructs an argument object
	 * @param option option character, '\0' for a non-option
	 */
    public Argument(char option, String value, int error) {

		// The error is one of OK, INVALID_OPTION or NO_OPTION_VALUE.
		_error  = error; 
		_option = option;
		_value  = value; 
    }

	//
	// ----- instance method
	//

	public boolean hasValue (){
		// For an option that takes a value, null means no value was given.
		return (_value != null);
	}

	public boolean isOption (){
		return (_option != '\0');
	}

	public boolean isOk (){
		return (_error == OK);
	}

	public int getError (){
		return _error;
	}

	public char getOption (){
		return _option;
	}

	public String getValue () {
		return _value;
	}
}
