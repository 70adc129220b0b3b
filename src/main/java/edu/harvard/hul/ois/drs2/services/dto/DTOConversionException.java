/*
 * Checked exception raised when an object cannot be turned into a requested DTO. Its four
 * constructors mirror those of Exception.
 */
package edu.harvard.hul.ois.drs2.services.dto;

public class DTOConversionException extends Exception
{
	private static final long serialVersionUID = -8704210130304731806L;

	public DTOConversionException ()
	{
	}

	public DTOConversionException (String message, Throwable cause)
	{
		super (message, cause);
	}

	public DTOConversionException (String message)
	{
		super (message);
	}

	public DTOConversionException (Throwable cause)
	{
		super (cause);
	}

}
