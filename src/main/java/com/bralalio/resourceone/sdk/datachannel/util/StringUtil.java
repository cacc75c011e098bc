package com.bralalio.resourceone.sdk.datachannel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * String helpers of the data channel: splitting setting values and file names, and preparing
 * request parameters for the console pages.
 */
public class StringUtil {

    /**
     * The parts between separators (a string, not a pattern), empty parts left out: "a#b##c" on
     * "#" gives a, b, c, and "LQ_*" on "*" gives LQ_. A null string gives an empty array.
     */
    public static String[] convertToArray(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        List parts = new ArrayList();
        int start = 0;
        int at;
        while (separator.length() > 0 && (at = str.indexOf(separator, start)) >= 0) {
            if (at > start) {
                parts.add(str.substring(start, at));
            }
            start = at + separator.length();
        }
        if (start < str.length()) {
            parts.add(str.substring(start));
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * The elements between separators, each trimmed, empty ones left out: "admin| auditor" on
     * '|' gives admin and auditor.
     */
    public static Vector getElementsInStringEx(String str, char separator) {
        Vector elements = new Vector();
        String[] parts = convertToArray(str, String.valueOf(separator));
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                elements.add(parts[i].trim());
            }
        }
        return elements;
    }

    /**
     * Encodes the characters that have a meaning in HTML (&amp; &lt; &gt; &quot;), so a request
     * value can be shown on a page as text.
     */
    public static String encode(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Doubles each single quote, as an SQL string literal needs: O'Neil gives O''Neil. */
    public static String processSingleQuotes(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            sb.append(c);
            if (c == '\'') {
                sb.append('\'');
            }
        }
        return sb.toString();
    }
}
