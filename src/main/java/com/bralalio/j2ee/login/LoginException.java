package com.bralalio.j2ee.login;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

/**
 * A login that did not succeed; its Message is what the sign-on page shows.
 */
public class LoginException extends ExceptionBase {
    public LoginException() {
    }

    public LoginException(String msg) {
        super(msg);
    }

    public LoginException(Message message) {
        setMessage(message);
    }

    public LoginException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }
}
