/*
 * Keeps one process-wide list of ExceptionObj entries shared by all threads. put appends, and size
 * and get read back by index, each synchronized on the class.
 */
package com.bralalio.resourceone.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The errors met during start-up, in the order they happened (shown by StartExceptionServlet).
 */
public class InitExceptionStruct {
    private static final List list = new ArrayList();

    public static synchronized void put(ExceptionObj e) {
        list.add(e);
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= i < size().
     */
    public static synchronized Object get(int i) {
        return list.get(i);
    }

    public static synchronized int size() {
        return list.size();
    }

    /**
     * Not synchronized: it renders the given Throwable's stack trace into a string and touches no
     * shared state.
     */
    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
