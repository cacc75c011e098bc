/*
 * Exception thrown by the handlers, carrying a message or a root cause such as an SQLException or
 * DAOException.
 */
package com.bralalio.resourceone.usergroup.handler;

import com.bralalio.j2ee.util.ExceptionBase;

public class HandlerException extends ExceptionBase {

    public HandlerException() {
        super();
    }

    public HandlerException(String errMsg) {
        super(errMsg);
    }

    public HandlerException(Throwable rootEx) {
        super(rootEx);
    }

}
