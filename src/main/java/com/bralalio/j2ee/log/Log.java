/*
 * Declares the framework's logging calls at four levels; the forms with a module name the calling
 * part, and only warn and error also carry a Throwable.
 */
package com.bralalio.j2ee.log;

/**
 * A logger; the module argument names the calling part.
 */
public interface Log {
    void debug(String msg);

    void debug(String msg, String module);

    void info(String msg);

    void info(String msg, String module);

    void warn(String msg);

    void warn(String msg, String module);

    void warn(String msg, Throwable e, String module);

    void error(String msg);

    void error(String msg, String module);

    void error(String msg, Throwable e, String module);
}
