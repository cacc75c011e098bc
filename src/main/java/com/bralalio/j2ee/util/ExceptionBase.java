package com.bralalio.j2ee.util;

import com.bralalio.j2ee.message.Message;

/**
 * Base of the checked exceptions: carries an optional cause and a user message.
 */
public class ExceptionBase extends Exception {
    private Throwable exception;
    private Message message;

    public ExceptionBase() {
    }

    public ExceptionBase(String msg) {
        super(msg);
    }

    public ExceptionBase(Throwable e) {
        super(e);
        exception = e;
    }

    public void setException(Throwable e) {
        exception = e;
    }

    public Throwable getException() {
        return exception;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getExceptionMessage() {
        return message;
    }

    public String getMessage() {
        if (super.getMessage() != null) {
            return super.getMessage();
        }
        if (message != null) {
            return message.getMsgDesc();
        }
        return exception == null ? null : exception.toString();
    }

    public Throwable getCause() {
        return exception;
    }
}
