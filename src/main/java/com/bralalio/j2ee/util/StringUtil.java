package com.bralalio.j2ee.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the framework.
 */
public class StringUtil {

    /**
     * Splits on the literal delimiter (not a regular expression); empty pieces between delimiters
     * are kept, and an empty or null text has no pieces.
     */
    public static String[] split(String s, String delim) {
        if (s == null || s.length() == 0) {
            return new String[0];
        }
        List parts = new ArrayList();
        int start = 0;
        int at;
        while ((at = s.indexOf(delim, start)) >= 0) {
            parts.add(s.substring(start, at));
            start = at + delim.length();
        }
        parts.add(s.substring(start));
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /** Doubles each single quote so the value can stand inside an SQL literal. */
    public static String convertSingleQuot(String s) {
        return s == null ? null : replace(s, "'", "''");
    }

    /** Replaces every occurrence of a literal text. */
    public static String replace(String s, String from, String to) {
        if (s == null || from == null || from.length() == 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int at;
        while ((at = s.indexOf(from, start)) >= 0) {
            sb.append(s, start, at).append(to);
            start = at + from.length();
        }
        return sb.append(s.substring(start)).toString();
    }

    /** Replaces the first occurrence of a literal text. */
    public static String replaceOnce(String s, String from, String to) {
        if (s == null || from == null || from.length() == 0) {
            return s;
        }
        int at = s.indexOf(from);
        return at < 0 ? s : s.substring(0, at) + to + s.substring(at + from.length());
    }

    /** Null becomes the empty string. */
    public static String escapeNull(String s) {
        return s == null ? "" : s;
    }

    public static String encodeBase64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new String(Base64.encode(s.getBytes("UTF-8")), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public static String decodeBase64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new String(Base64.decode(s.getBytes("ISO-8859-1")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
