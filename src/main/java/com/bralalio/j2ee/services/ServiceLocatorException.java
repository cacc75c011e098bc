package com.bralalio.j2ee.services;

import com.bralalio.j2ee.util.ExceptionBase;

/**
 * A service (data source, resource) could not be looked up.
 */
public class ServiceLocatorException extends ExceptionBase {
    public ServiceLocatorException(String msg) {
        super(msg);
    }

    public ServiceLocatorException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }
}
