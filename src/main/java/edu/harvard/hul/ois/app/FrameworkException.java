package edu.harvard.hul.ois.app;

/**
* Framework level exception class.
*/
@SuppressWarnings("serial")
public class FrameworkException extends Exception {


	//***********************************************************************
	//****************************** FIELDS *********************************
	//***********************************************************************

	protected int _code;
	protected String _context;
	protected String _scope;


	//***********************************************************************
	//************************** PUBLIC METHODS *****************************
	//***********************************************************************

	/**
	* Constructs a new <code>FrameworkException</code> with the given
	* <code>String</code> message.
	*
	* @param	message the message string
	*/
	public FrameworkException(String message) {
		super(message);
		_code = 0;
	}

	/**
	* Constructs a new <code>FrameworkException</code> with the given
	* <code>String</code> message and context.
	*
	* @param	message the message string
	* @param	context the context string
	*/
	public FrameworkException(String message, String context) {
		super(message);
		_context = context;
		_code = 0;
	}

	/**
	* Constructs a new <code>FrameworkException</code> with the given
	* <code>String</code> message, context and error code.
	*
	* @param	message	the <code>String</code> message
	* @param	context	the context string
	* @param	code	the error code
	*/
	public FrameworkException(String message, String context, int code) {
		super(message);
		_context = context;
		_code = code;
	}

	/**
	* Constructs a new <code>FrameworkException</code> with the given
	* <code>String</code> message, context, error code and scope.
	*
	* @param	message	the <code>String</code> message
	* @param	context	the context string
	* @param	code	the error code
	* @param	scope	the scope string
	*/
	public FrameworkException(String message, String context, int code, String scope) {
		super(message);
		_context = context;
		_code = code;
		_scope = scope;
	}

	/**
	* Constructs a new <code>FrameworkException</code> with the given
	* <code>String</code> message, context and scope.
	*
	* @param	message	the <code>String</code> message
	* @param	context	the context string
	* @param	scope	the scope string
	*/
	public FrameworkException(String message, String context, String scope) {
		super(message);
		_context = context;
		_code = 0;
		_scope = scope;
	}

	/**
	* Returns this exception's error code.
	*/
	public int getCode() {
		return _code;
	}

	/**
	* Returns this exception's context string.
	*/
	public String getContext() {
		return _context;
	}

	/**
	* Returns this exception's scope.
	*/
	public String getScope() {
		return _scope;
	}



} // FrameworkException
