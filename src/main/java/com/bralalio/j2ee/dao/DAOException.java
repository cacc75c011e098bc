package com.bralalio.j2ee.dao;

import com.bralalio.j2ee.util.ExceptionBase;

/**
 * Thrown by the DAO layer when a mapping or a statement fails.
 */
public class DAOException extends ExceptionBase {
    public DAOException() {
    }

    public DAOException(String msg) {
        super(msg);
    }

    public DAOException(Throwable e) {
        super(e);
    }

    public DAOException(String msg, Throwable e) {
        super(msg);
        setException(e);
    }
}
