package com.bralalio.resourceone.directory;

/**
 * A failure of the org/person/node directory (the LDAP server or its data). The code, when given,
 * tells the kind of failure (1: the directory cannot be reached).
 */
public class DirectoryException extends Exception {
    private int code;

    public DirectoryException() {
    }

    public DirectoryException(String message) {
        super(message);
    }

    public DirectoryException(String message, int code) {
        super(message);
        this.code = code;
    }

    public DirectoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }
}
