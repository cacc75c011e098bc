package com.bralalio.resourceone.configuration;

import com.bralalio.j2ee.util.ExceptionBase;

/**
 * A settings file is missing, unreadable or lacks a section the caller asks for.
 */
public class BadConfigException extends ExceptionBase {
    public BadConfigException(String msg) {
        super(msg);
    }

    public BadConfigException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }
}
