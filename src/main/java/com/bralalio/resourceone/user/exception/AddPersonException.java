/*
 * Wraps an error in ExceptionBase, built from nothing, a cause, a text, a Message, or a text plus
 * a cause; main only constructs an empty instance and discards it.
 */
package com.bralalio.resourceone.user.exception;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

public class AddPersonException  extends ExceptionBase
{
  public AddPersonException()
  {
  }

  public AddPersonException(Exception ex)
  {
    setException(ex);
  }


  public AddPersonException(String exception)
  {
    super(exception);
  }

  public AddPersonException(Message msg)
  {
    setMessage(msg);
  }

  /**
   * The text goes through the super constructor, and the cause is attached afterwards with
   * setException.
   */
  public AddPersonException(String exception, Exception e)
  {
    super(exception);
    setException(e);
  }

  public static void main(String[] args)
  {
    AddPersonException addPersonException1 = new AddPersonException();
  }
}
