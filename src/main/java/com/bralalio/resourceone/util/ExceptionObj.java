/*
 * Records one failure as a message, the Throwable and the moment of construction. It renders these
 * as text for display: class name, formatted time, full stack trace and a JSON string. The id
 * starts at 0 and is set afterwards through setId. InitExceptionStruct supplies the stack trace
 * text.
 */
package com.bralalio.resourceone.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One error met during start-up: what failed, the exception and when.
 */
public class ExceptionObj {
    private int id;
    private final String message;
    private final Throwable exception;
    /**
     * This is taken when the object is built, not when the failure is shown.
     */
    private final Date time = new Date();

    public ExceptionObj(Throwable e) {
        // A Throwable with no message falls back to its toString, usually its class name, so
        // message is non-null for any non-null e.
        this(e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }

    public ExceptionObj(String message, Throwable e) {
        this.message = message;
        this.exception = e;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getExceptionName() {
        return exception == null ? "" : exception.getClass().getName();
    }

    public String getStackTrace() {
        return exception == null ? "" : InitExceptionStruct.getStackTrace(exception);
    }

    public String getTime() {
        // A new formatter is built on each call, so concurrent callers share no formatter state.
        // The pattern gives a four-digit year down to seconds on a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    /** This error as a JSON object in the single-quoted style of StartExceptionServlet. */
    public String toJson() {
        // Each text value is wrapped in single quotes and passed through quote. id is written as a
        // bare number, 0 if setId was never called.
        return "{'id':" + id + ",'message':'" + quote(message) + "','exception':'" + quote(getExceptionName())
            + "','time':'" + getTime() + "','stackTrace':'" + quote(getStackTrace()) + "'}";
    }

    private static String quote(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash goes before single quotes, double quotes and backslashes, so it's
            // becomes it\'s.
            if (c == '\'' || c == '\\' || c == '"') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
