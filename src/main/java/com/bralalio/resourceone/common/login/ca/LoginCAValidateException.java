package com.bralalio.resourceone.common.login.ca;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

/**
 * Error from CA login validation. It can carry text, a cause, or a Message.
 */
public class LoginCAValidateException extends ExceptionBase {
    /**
     * Constructor for LoginCAValidateException.
     */
    public LoginCAValidateException() {
        super();
    }

    /**
     * Constructor for LoginCAValidateException.
     * @param e Throwable
     */
    public LoginCAValidateException(Throwable e) {
        super();
        // The cause is stored through setException, not passed to super.
        setException(e);
    }

    /**
     * constructor for LoginCAValidateException
     * @param msg String
     */
    public LoginCAValidateException(String msg) {
        super(msg);
    }

    /**
     * constructor for LoginCAValidateException
     * @param msg String
     * @param e Exception
     */
    public LoginCAValidateException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }

    /**
     * Constructor for LoginCAValidateException
     * @param message Message
     */
    public LoginCAValidateException(Message message) {
        super();
        // Only the Message is kept here; no text goes to super.
        setMessage(message);
    }

}
