/*
 * Checked exception for formula evaluation failures; the Throwable constructor reuses the cause's
 * message and keeps the cause.
 */
package com.bralalio.resourceone.right.exceptions;

public class FormulaException extends Exception
{

	public FormulaException()
	{
		super();
	}

	public FormulaException(String message)
	{
		super(message);
	}

	public FormulaException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
