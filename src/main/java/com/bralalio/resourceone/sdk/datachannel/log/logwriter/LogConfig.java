/*
 * Every key of the bundle is copied into a static table once during class initialization, and
 * getLogLevel answers lookups by fully qualified class name from that table.
 */
package com.bralalio.resourceone.sdk.datachannel.log.logwriter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;

/**
 * Reads per-class log levels and the log retention period from the "log" resource bundle.
 */
public class LogConfig {
    private static final String PROPERTIES_FILE = "log";
    private static Hashtable classLogLevel;
    private static boolean parasReaded = false;
    public static int LOG_KEEP_DAYS;

    static {
        readSystemParas();
    }

    /**
     * Values are trimmed before storing, so " 7 " gives 7 days; a missing, non-numeric or below-1
     * LOG_KEEP_DAYS falls back to 14. A missing bundle makes getBundle throw, which fails class
     * initialization.
     */
    protected static void readSystemParas() {
        PropertyResourceBundle resources = (PropertyResourceBundle)PropertyResourceBundle.
            getBundle(PROPERTIES_FILE);
        Enumeration keys = resources.getKeys();
        String key = null;
        classLogLevel = new Hashtable();

        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            classLogLevel.put(key, resources.getString(key).trim());
        }

        try {
            LOG_KEEP_DAYS = Integer.parseInt( (String)classLogLevel.get(
                "LOG_KEEP_DAYS"));
        } catch (Exception e) {
            LOG_KEEP_DAYS = 14;
        }

        if (LOG_KEEP_DAYS < 1) {
            LOG_KEEP_DAYS = 14;
        }
        parasReaded = true;
    }

    /**
     * Returns null for a class with no entry; LogFileWriter then falls back to INFO.
     */
    public static String getLogLevel(String className) {
        if (!parasReaded) {
            readSystemParas();
        }
        return (String)classLogLevel.get(className);
    }
}
