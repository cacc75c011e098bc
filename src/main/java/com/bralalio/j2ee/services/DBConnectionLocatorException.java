package com.bralalio.j2ee.services;

/**
 * No database connection could be had from the named data source.
 */
public class DBConnectionLocatorException extends ServiceLocatorException {
    public DBConnectionLocatorException(String msg) {
        super(msg);
    }

    public DBConnectionLocatorException(String msg, Throwable e) {
        super(msg, e);
    }
}
