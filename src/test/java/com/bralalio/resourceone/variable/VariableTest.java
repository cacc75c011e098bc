/*
 * Adds, updates and deletes a global variable through the admin servlets. After each step it
 * checks the list page reached through the redirect and LoginHelper.getParsedUrl, which replaces
 * ${NAME} in a URL with the variable's value. The VUUID that update and delete need is read
 * straight from RO_VARIABLE.
 */
package com.bralalio.resourceone.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.bralalio.resourceone.common.login.LoginHelper;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Global variables: add, update and delete over HTTP, each reloading the variables used in URLs. */
public class VariableTest {

    private static String list(Http admin) throws Exception {
        // Follows the redirect left by the previous post, keeping the location only from
        // "/servlet/" on.
        String page = admin.get(admin.location.substring(admin.location.indexOf("/servlet/")));
        assertEquals(200, admin.status);
        return page;
    }

    @Test
    public void aVariableIsAddedUpdatedAndDeleted() throws Exception {
        Http admin = Session.admin();
        admin.post("/servlet/VariableAddServlet", "vname", "HOSTX", "vvalue", "http://a", "vtype", "2", "vremark", "备注");
        String page = list(admin);
        assertTrue(page, page.contains("value=\"HOSTX\"") && page.contains("name='_resourceone_action_right' value='VariableAddServlet'"));
        assertEquals("http://a/p", LoginHelper.getParsedUrl("${HOSTX}/p"));
        // R1CONTEXT resolves to an empty string here, so "${R1CONTEXT}/p" becomes "/p".
        assertEquals("/p", LoginHelper.getParsedUrl("${R1CONTEXT}/p"));

        Connection db = WebServer.db();
        ResultSet rs = db.createStatement().executeQuery("SELECT VUUID FROM RO_VARIABLE WHERE VNAME = 'HOSTX'");
        assertTrue(rs.next());
        String vuuid = rs.getString(1);
        db.close();
        // A second add with the same name is rejected, and the duplicate-name message comes back
        // in the response body.
        assertTrue(admin.post("/servlet/VariableAddServlet", "vname", "HOSTX", "vvalue", "x", "vtype", "2", "vremark", "")
            .contains("变量名称不能重复"));
        admin.post("/servlet/VariableUpdateServlet", "vuuid", vuuid, "vname", "HOSTX", "vvalue", "http://b", "vtype", "2", "vremark", "新");
        assertTrue(list(admin).contains("value=\"http://b\""));
        assertEquals("http://b/p", LoginHelper.getParsedUrl("${HOSTX}/p"));

        admin.post("/servlet/VariableDelServlet", "vuuid", vuuid);
        assertFalse(list(admin).contains("HOSTX"));
        // After the delete the placeholder is left untouched, showing the reloaded variables no
        // longer hold HOSTX.
        assertEquals("${HOSTX}/p", LoginHelper.getParsedUrl("${HOSTX}/p"));
    }
}
