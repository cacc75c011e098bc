package com.bralalio.ro.framework.install.constants;

/**
 * State found at start-up.
 */
public class InstallConstant {
    /** Whether the product licence was accepted (set by InitFrameworkServlet). */
    public static boolean LICENSE_VALIDATE = false;
}
