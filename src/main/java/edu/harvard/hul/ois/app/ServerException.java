package edu.harvard.hul.ois.app;

/**
* Server level exception class.
*/
@SuppressWarnings("serial")
public class ServerException extends FrameworkException {


	//***********************************************************************
	//************************** PUBLIC METHODS *****************************
	//***********************************************************************

	/**
	* Constructs a new <code>ServerException</code> with the given
	* <code>String</code> message.
	*
	* @param	message the message string
	*/
	public ServerException(String message) {
		super(message);
	}

	/**
	* Constructs a new <code>ServerException</code> with the given
	* <code>String</code> message and context.
	*
	* @param	message the message string
	* @param	context the context string
	*/
	public ServerException(String message, String context) {
		super(message, context);
	}

	/**
	* Constructs a new <code>ServerException</code> with the given
	* <code>String</code> message, context and error code.
	*
	* @param	message	the <code>String</code> message
	* @param	context	the context string
	* @param	code	the error code
	*/
	public ServerException(String message, String context, int code) {
		super(message, context, code);
	}

	/**
	* Constructs a new <code>ServerException</code> with the given
	* <code>String</code> message, context, code and scope.
	*
	* @param	message	the <code>String</code> message
	* @param	context	the context string
	* @param	code	the error code
	* @param	scope	the scope string
	*/
	public ServerException(String message, String context, int code, String scope) {
		super(message, context, code, scope);
	}

	/**
	* Constructs a new <code>ServerException</code> with the given
	* <code>String</code> message, context and scope.
	*
	* @param	message	the <code>String</code> message
	* @param	context	the context string
	* @param	scope	the scope string
	*/
	public ServerException(String message, String context, String scope) {
		super(message, context, scope);
	}



} // ServerException
