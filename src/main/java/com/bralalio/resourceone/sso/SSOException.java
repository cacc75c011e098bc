/*
 * Signals single sign-on failures. The constructors record a message, a cause through
 * setException, both, or a Message object through setMessage.
 */
package com.bralalio.resourceone.sso;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

public class SSOException extends ExceptionBase {
    public SSOException(Throwable e) {
        super();
        setException(e);
    }

    public SSOException(String msg) {
        super(msg);
    }

    public SSOException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }

    public SSOException(Message msg) {
        super();
        setMessage(msg);
    }

}
