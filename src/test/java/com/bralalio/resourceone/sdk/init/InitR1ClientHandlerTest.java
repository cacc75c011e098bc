/*
 * Checks the client start-up of the SDK in three ways. Over HTTP, the servlet answers 500 with
 * error IEE001. Calling InitR1ClientHandler.doInitClient directly resets log4j and audit from the
 * runtime home and marks the SDK initialized. With no home set, initLocalContext falls back to
 * target/rohome, the "config" path and the default DataSource JNDI name. Two of the tests call
 * WebServer.url() first so that the web application has been started before the handler runs.
 */
package com.bralalio.resourceone.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.log4j.LogManager;
import org.junit.Test;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.test.Http;
import com.bralalio.test.WebServer;

/**
 * The SDK start behind InitR1ClientServlet's licence check (which always refuses): what the
 * servlet does after the check, on the runtime home the web application filled. The data source
 * is the one the application looked up (DBConnectionLocator keeps it by name).
 */
public class InitR1ClientHandlerTest {
    @Test
    public void theServletStopsAtTheLicenceCheck() throws Exception {
        Http http = new Http();
        String page = http.get("/servlet/InitR1ClientServlet");
        // The status and the page content are both checked. The page is also passed as the
        // assertion message so that a failure shows what was served.
        assertEquals(500, http.status);
        assertTrue(page, page.contains("IEE001"));
    }

    @Test
    public void configuresLoggingAndAuditFromTheHome() throws Exception {
        WebServer.url();
        // Clears log4j first, so a "console" appender found afterwards can only have come from
        // doInitClient.
        LogManager.resetConfiguration();
        // Keeps the audit instance from before the call, so the assertNotSame check below shows
        // that doInitClient replaced it.
        Audit before = AuditFactory.getFactory().getInstance("system");
        // doInitClient reads its settings through Constants.sysCfgManager, so it is set before the
        // call.
        Constants.sysCfgManager = SysConfigManager.getInstance();
        InitR1ClientHandler.doInitClient();
        assertNotNull(LogManager.getRootLogger().getAppender("console"));
        assertNotSame(before, AuditFactory.getFactory().getInstance("system"));
        assertTrue(InitConstants.isInitialized);
    }

    @Test
    public void startsFromTheShippedSettingsWhenNoHomeIsSet() throws Exception {
        WebServer.url();
        String home = Globals.resourceOneHome;
        try {
            // Clears the home to force the fallback. The finally block restores it because Globals
            // is shared by every test in the JVM.
            Globals.resourceOneHome = null;
            InitR1ClientHandler.initLocalContext();
            assertEquals(new File("target/rohome").getCanonicalPath(), Globals.resourceOneHome);
            assertEquals("config", Globals.resourceOneCoreConfigPath);
            assertEquals("java:comp/env/ResourceOne/DataSource", com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi);
        } finally {
            Globals.resourceOneHome = home;
        }
    }
}
