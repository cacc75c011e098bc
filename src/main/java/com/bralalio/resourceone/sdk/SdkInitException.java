package com.bralalio.resourceone.sdk;

import com.bralalio.j2ee.util.ExceptionBase;

/**
 * The SDK of a client application cannot start.
 */
public class SdkInitException extends ExceptionBase {
    public SdkInitException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }
}
