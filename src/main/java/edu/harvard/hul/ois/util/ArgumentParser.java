package edu.harvard.hul.ois.util;

import java.util.Enumeration;

/**
 *
 * Parse the argument stream according to the following rules:
 * <ul>
 * <li>Each option is a single character
 * preceeded by a dash. Options can occur in any order.
 * <li>Options can be repeated and their order changed. There is no uniqueness check.
 * <li>Many options can be grouped, immediately 
 * following a single dash. An option taking a value ends the group.
 * <li>An option followed by ':' in the options string takes a value,
 * given in the next argument.
 * <li>All options are case-sensitive.
 * </ul>
 * 
 * Argument objects are returned by nextElement() allowing for easier processing.
 * @see edu.harvard.hul.ois.util.Argument
 */
public class ArgumentParser implements Enumeration {

	//
	// ----- instance variables -----
	//

	private boolean  _getNextArg = false;
	/**
	 * Set after an option marked with ':' so that the next argument is taken as its value.
	 */
	private boolean  _hasValue = false;
	private boolean  _isOption = false;

	private String[] _args    = null;
	/**
	 * Starts at -1 so the first pre-increment reads args[0].
	 */
	private int      _argIndex = -1;
	private String   _argument = null;

	private String   _options  = "";
	private int      _optIndex = 0;

	private int    _error  = Argument.OK;
	private char   _option = '\0';
	private String _value  = null;

	//
	// ----- constructor -----
	//

	/**
	 * args[] must not be null but can be 0 length
	 * options can not be null but can be empty
	 *
	 * @param args[] array of strings to parse
	 * @param options string specifying from what to parse
	 */
	public ArgumentParser(String[] args, String options) {
		_args = args;
		_options = options;
		_argIndex  = -1;
		_getNextArg = true;
		_hasValue = false;
	}

	//
	// ----- instance methods -----
	//

	/** 
	 * return true if more arguments available
	 * will examine the next argument and make available
	 * any new options
	 */
	public boolean hasMoreElements() {

		if (_args.length < 1) return false;

		boolean parsedArg = false;

		// if we are currently pulling options or an option's value
		// from an argument we need to pull the next one out if
		// has flag set or been option-ized

		while (parsedArg == false){

			if (_getNextArg) {

				// if we've reached the end of the array we're done UNLESS
				// the last option expected a value (flagged by _hasValue)

				if (_argIndex >= (_args.length -1)){
					// An option needing a value at the end of args yields one more element,
					// carrying NO_OPTION_VALUE.
					if(_hasValue) {
						_error = Argument.NO_OPTION_VALUE;
						_getNextArg = true;
						_hasValue = false;
						return true;
					}
					else {
						return false;
					}
				}

				_argument = _args[++_argIndex];
				_error = Argument.OK;

				// if we encounter a dash this becomes a new option but if we
				// have a _hasValue flag set it means we failed to previously
				// find an option value: error

				// A lone "-" or an empty argument is not an option.
				if (_argument.length() > 1 && _argument.charAt(0) == '-'){
					// A dash argument where a value was expected is reported as NO_OPTION_VALUE;
					// the dash argument is then read again as an option.
					if (_hasValue){
						_error = Argument.NO_OPTION_VALUE;
						_value = null;
						_hasValue = false;
						_argIndex--;
						return true;
					}
					_optIndex = 0;
					_isOption = true;
					_option = _argument.charAt(1);
					_value = null;
				}

				// otherwise we have an option value or non-option:
				// it's neither null or invalid yet

				else {
					// The pending option character is kept so the element pairs option and value.
					// Otherwise the argument is a non-option with '\0'.
					if (!_isOption || !_hasValue) {
						_option = '\0';
					}
					_value = _argument;
					_getNextArg = true;
					_hasValue = false;
					_isOption = false;
					parsedArg = true;
				}
			}

			// if we have an option now's the time to make sure
			// we process all its characters

			if (_isOption) {
				// Every character after the dash has been consumed, so move to the next argument.
				if (_optIndex >= (_argument.length() - 1)) {
					_getNextArg = true;
					parsedArg = false;
					continue;
				}
				_option = _argument.charAt(++_optIndex);
				_value  = null;
				_getNextArg = false;
				parsedArg = true;

				// now we need to make sure the option is valid
				boolean validOption = false;
				for (int i=0; i<_options.length(); i++) {
					if (_option == _options.charAt(i)){
						validOption = true;

						// this: next character exists, is not past end
						// of options string and next character is ':'
						// THEN: value expected

						if (i < (_options.length()-1)
						&&  _options.charAt(i+1) == ':'){
							parsedArg = false;
							_getNextArg = true;
							_hasValue = true;   // flag to expect value next time
						}
						break;
					}
				}
				// An unknown character is returned as INVALID_OPTION. The rest of the group is
				// still parsed on the next call.
				if (!validOption) {
					_error = Argument.INVALID_OPTION;
					_value = null;
					return true;
				}
			}
		}
		return true;
	}

	/** 
	 * return next Argument object whether it's an option, a value or a non-option
	 */
	public Object nextElement(){

		// Only wraps the state left by hasMoreElements, which must be called before each
		// nextElement.
		return new Argument(_option, _value, _error);
	}
}
