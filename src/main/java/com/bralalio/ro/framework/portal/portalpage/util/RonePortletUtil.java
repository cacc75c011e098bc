/*
 * Keeps in one static flag, shared by every caller of the class, whether the portlet container
 * started.
 */
package com.bralalio.ro.framework.portal.portalpage.util;

/**
 * Whether the portlet container started.
 */
public class RonePortletUtil {
    private static boolean containerStart;

    public static void setContainerStart(boolean start) {
        containerStart = start;
    }
}
