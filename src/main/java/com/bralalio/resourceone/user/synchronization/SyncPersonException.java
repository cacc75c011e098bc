/*
 * Exception raised by the person-synchronization methods. Its constructors pass a message, a cause
 * through setException, or a Message object to ExceptionBase.
 */
package com.bralalio.resourceone.user.synchronization;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

public class SyncPersonException extends ExceptionBase {
    /**
     * The no-argument form is what SyncDBPerson throws when a rollback or close fails.
     */
    public SyncPersonException() {
        super();
    }

    public SyncPersonException(Throwable cause) {
        super();
        setException(cause);
    }

    public SyncPersonException(String message) {
        super(message);
    }

    public SyncPersonException(String message, Throwable cause) {
        super(message);
        setException(cause);
    }

    public SyncPersonException(Message message) {
        super();
        setMessage(message);
    }
}
