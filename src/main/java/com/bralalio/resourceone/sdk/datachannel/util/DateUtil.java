package com.bralalio.resourceone.sdk.datachannel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current date and time as the data channel's log writer and servlets write them.
 */
public class DateUtil {
    private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    /** The current date and time as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDatetime() {
        return new SimpleDateFormat(DATETIME).format(new Date());
    }

    /** The current date as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The current year, four digits. */
    public static String getCurrentYear() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    /** The current month, two digits (01-12). */
    public static String getCurrentMonth() {
        return new SimpleDateFormat("MM").format(new Date());
    }

    /**
     * Rewrites a yyyy-MM-dd HH:mm:ss value in another form: 4 gives yyyyMMddHHmmss (usable in a
     * file name). Other forms, or a value that does not parse, come back unchanged.
     */
    public static String convertDateFormat(String datetime, int format) {
        if (format != 4 || datetime == null) {
            return datetime;
        }
        try {
            Date d = new SimpleDateFormat(DATETIME).parse(datetime);
            return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
        } catch (ParseException e) {
            return datetime;
        }
    }
}
