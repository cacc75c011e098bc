package com.bralalio.ro.framework.util;

/**
 * String helpers of the framework.
 */
public class StringUtil {
    /** True for null, empty or blank text. */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** An SQL "in (…)" condition of the values, each in single quotes when quote is set. */
    public static String array2Condition(String[] values, boolean quote) {
        StringBuffer sb = new StringBuffer("in (");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            if (quote) {
                sb.append('\'').append(values[i].replaceAll("'", "''")).append('\'');
            } else {
                sb.append(values[i]);
            }
        }
        return sb.append(')').toString();
    }
}
