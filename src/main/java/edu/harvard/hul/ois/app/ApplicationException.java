package edu.harvard.hul.ois.app;

/**
* Application level exception class.
*/
@SuppressWarnings("serial")
public class ApplicationException extends FrameworkException {


	//***********************************************************************
	//****************************** FIELDS *********************************
	//***********************************************************************

	private boolean _usage;


	//***********************************************************************
	//************************** PUBLIC METHODS *****************************
	//***********************************************************************

	/**
	* Constructs a new <code>ApplicationException</code> with the
	* given error message and code.
	*
	* @param	message the exception message
	* @param	code the error code
	*/
	public ApplicationException(String message, int code) {
		super(message, null, code);
		_usage = false;
	}

	/**
	* Constructs a new <code>ApplicationException</code> with the
	* given error message, context and code.
	*
	* @param	message the exception message
	* @param	context the exception context
	* @param	code the error code
	*/
	public ApplicationException(String message, String context, int code) {
		super(message, context, code);
		_usage = false;
	}

	/**
	* Constructs a new <code>ApplicationException</code> with the
	* given error message, context, code and scope.
	*
	* @param	message the exception message
	* @param	context the exception context
	* @param	code the error code
	* @param	scope the exception scope
	*/
	public ApplicationException(String message, String context, int code, String scope) {
		super(message, context, code, scope);
		_usage = false;
	}

	/**
	* Constructs a new <code>ApplicationException</code> with the
	* given error message, context, code and usage flag.
	*
	* @param	message the exception message
	* @param	context the exception context
	* @param	code the error code
	* @param	usage the usage flag
	*/
	public ApplicationException(String message, String context, int code, boolean usage) {
		super(message, context, code);
		_usage = usage;
	}

	/**
	* Constructs a new <code>ApplicationException</code> with the
	* given error message, context, scope and usage flag.
	*
	* @param	message the exception message
	* @param	context the exception context
	* @param	scope the error scope
	* @param	usage the usage flag
	*/
	public ApplicationException(String message, String context, String scope, boolean usage) {
		super(message, context, scope);
		_usage = usage;
	}

	/**
	* Constructs a new <code>ApplicationException</code> with the
	* given error message, context, code, scope and usage flag.
	*
	* @param	message the exception message
	* @param	context the exception context
	* @param	code the error code
	* @param	scope the error scope
	* @param	usage the usage flag
	*/
	public ApplicationException(String message, String context, int code, String scope, boolean usage) {
		super(message, context, code, scope);
		_usage = usage;
	}

	/**
	* Returns the value of the application's usage flag.
	*/
	public boolean getUsage() {
		return _usage;
	}



} // ApplicationException
