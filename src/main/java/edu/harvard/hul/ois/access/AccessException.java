package edu.harvard.hul.ois.access;

/**
* An error occurred during authentication or authorization.
**/
public class AccessException extends Exception
{
	public AccessException() {}

	/**
	* Creates an Exception on the authentication or
	* authorization hierarchy.
	*
	* @param message The error message.
	**/
	public AccessException(String message) {
		super(message);
	}
}
