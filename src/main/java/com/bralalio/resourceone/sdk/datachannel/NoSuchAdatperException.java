/*
 * Checked exception, built with or without a detail message.
 */
package com.bralalio.resourceone.sdk.datachannel;

public class NoSuchAdatperException
  extends Exception
{
  public NoSuchAdatperException()
  {
  }

  public NoSuchAdatperException(String s)
  {
    super(s);
  }
}
