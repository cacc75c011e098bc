/*
 * Checks what the web application's start leaves behind: the runtime home with its copied config
 * files, the licence check switched off, the state set by the Initlets, and the start-error
 * servlet showing the refused licence both as a page and as JSON.
 */
package com.bralalio.resourceone.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.init.SubSystemDeployInitlet;
import com.bralalio.ro.framework.install.constants.InstallConstant;
import com.bralalio.test.Http;
import com.bralalio.test.WebServer;

/** The start of the web application: runtime home, licence, Initlets, start-up error page. */
public class InitFrameworkServletTest {
    @BeforeClass
    public static void start() {
        WebServer.url();
    }

    @Test
    public void startFillsTheHomeRefusesTheLicenceAndRunsTheListedInitlets() {
        // The core config directory is the runtime home joined with the relative core path, and it
        // must resolve to target/rohome/config.
        File core = new File(Globals.resourceOneHome, Globals.resourceOneCoreConfigPath);
        assertEquals(new File("target/rohome/config").getAbsolutePath(), core.getAbsolutePath());
        for (String name : new String[] {"SystemConfig.xml", "log.xml", "audit.xml"}) {
            assertTrue(name, new File(core, name).isFile());
        }
        assertFalse(InstallConstant.LICENSE_VALIDATE);
        assertNotNull(SubSystemDeployInitlet.deployNodeCodeSet);
        assertTrue(RecordConf.isEnabled());
    }

    @Test
    public void startErrorsShowAsPageAndAsJson() throws Exception {
        Http http = new Http();
        String page = http.get("/servlet/StartExceptionServlet");
        assertEquals(200, http.status);
        assertTrue(page, page.contains("The product licence is refused"));
        String json = http.get("/servlet/StartExceptionServlet?flag=toJson");
        // The JSON uses single quotes, and its first row has id 1.
        assertTrue(json, json.startsWith("{'totalCount':") && json.contains("'rows':[{'id':1,"));
        assertTrue(json, json.contains("The product licence is refused"));
    }
}
