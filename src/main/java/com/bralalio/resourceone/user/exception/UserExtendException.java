/*
 * Error type thrown by IUserExtendHandler operations, built from a text, a Throwable cause, both,
 * or a Message, each handed to ExceptionBase.
 */
package com.bralalio.resourceone.user.exception;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

public class UserExtendException extends ExceptionBase {
  public UserExtendException() {
  }

  public UserExtendException(Throwable _throwable)
  {
    setException(_throwable);
  }

  public UserExtendException(String exception)
  {
    super(exception);
  }

  /**
   * The text goes to super first; the cause is attached afterwards.
   */
  public UserExtendException(String exception, Throwable _throwable)
  {
    super(exception);
    setException(_throwable);
  }

  public UserExtendException(Message msg)
  {
    setMessage(msg);
  }
}
