package com.bralalio.j2ee.util;

/**
 * Process-wide settings filled at start-up from the web application's context parameters.
 */
public class Globals {
    /** The runtime home folder. */
    public static String resourceOneHome;
    /** The core settings folder under the home. */
    public static String resourceOneCoreConfigPath;
    /** The application settings folder under the home. */
    public static String resourceOneAppConfigPath;
    /** The web application's context path. */
    public static String RESOURCECONTEXT;
}
