/*
 * Checked exception with a message; the Throwable constructor copies only the cause's message
 * text, not the cause.
 */
package com.bralalio.resourceone.right.exceptions;

public class SynchronizerException extends Exception
{

	public SynchronizerException()
	{
		super();
	}

	public SynchronizerException(String message)
	{
		super(message);
	}

	public SynchronizerException(Throwable cause)
	{
		super(cause.getMessage());
	}

}
