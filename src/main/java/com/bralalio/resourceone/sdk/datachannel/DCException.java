/*
 * Checked exception for data-channel failures, with or without a message.
 */
package com.bralalio.resourceone.sdk.datachannel;

public class DCException extends Exception
{
  public DCException(String msg)
  {
    super(msg);
  }

  public DCException()
  {
  }
}
