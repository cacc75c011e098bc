package com.bralalio.ro.framework.portal.portalpage.pluto;

import javax.servlet.ServletContext;

/**
 * The portlet container's driver settings. No portlet container is installed with this
 * application, so asking for them always fails and the portal pages stay off.
 */
public class PlutoUtil {
    public static Object getDriverConfiguration(ServletContext context) throws Exception {
        throw new Exception("No portlet container in " + context.getServletContextName() + ": the portal pages are off");
    }
}
