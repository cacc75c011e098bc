/*
 * Writes two audit rows through the "system" audit instance, then drives the audit list, search,
 * login search, detail and delete servlets over HTTP without logging in. The row ids are read back
 * from RO_AUDIT so that the detail and delete requests can address them.
 */
package com.bralalio.resourceone.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.test.Http;
import com.bralalio.test.WebServer;

/** The audit log pages over rows that the "system" audit wrote into RO_AUDIT. */
public class AuditPagesTest {
    private final Http http = new Http();

    /**
     * Every row gets the actor "audittest", which the test selects and searches by.
     */
    private static void record(String action, String message) {
        Parameters p = new Parameters();
        p.setParameter("ACTOR", "audittest");
        p.setParameter("ACTION", action);
        p.setParameter("OBJECT", "RO_PERSON");
        p.setParameter("MESSAGE", message);
        AuditFactory.getFactory().getInstance("system").record(p);
    }

    @Test
    public void auditRowsAreListedSearchedShownAndDeleted() throws Exception {
        WebServer.url();
        record("修改", "甲审计");
        record("登录", "乙审计 登录成功");
        List<String> ids = new ArrayList<String>();
        Connection db = WebServer.db();
        // Ordering by ACT_ID lets ids.get(0) be the first written row, and the detail check below
        // relies on that.
        ResultSet rs = db.createStatement().executeQuery("SELECT ACT_ID FROM RO_AUDIT WHERE ACTOR = 'audittest' ORDER BY ACT_ID");
        while (rs.next()) {
            ids.add(rs.getString(1));
        }
        db.close();
        // Exactly two rows must exist, so this actor's rows from earlier runs must be gone; the
        // delete at the end ensures that.
        assertEquals(2, ids.size());
        String list = http.get("/servlet/AuditListServlet");
        assertTrue(list.contains("甲审计") && list.contains("乙审计"));
        String found = http.post("/servlet/AuditSearchServlet", "textfield2", "audittest", "textfield3", "修改",
            "textfield4", "", "textfield5", "", "textfield7", "", "textfield6", "");
        assertTrue(found.contains("甲审计") && !found.contains("乙审计"));
        // A search with no match redirects to a page under /resourceone/ that shows the no-record
        // text.
        http.post("/servlet/AuditSearchServlet", "textfield2", "nobody", "textfield3", "", "textfield4", "",
            "textfield5", "2020-01-01", "textfield7", "2020-01-02", "textfield6", "");
        assertTrue(http.get(http.location.substring(http.location.indexOf("/resourceone/"))).contains("没有符合条件的审计记录"));
        // Searching logins over the year lists only the row whose action is a login.
        String logins = http.post("/servlet/AuditSearchLoginServlet", "selectflag", "select", "ymwflag", "year");
        assertTrue(logins.contains("乙审计") && !logins.contains("甲审计"));
        assertTrue(http.get("/servlet/AuditDetailServlet?Auditid=" + ids.get(0)).contains("甲审计"));
        // Both ids go under the same "audits" name, and the servlet answers with a redirect.
        http.post("/servlet/AuditManageServlet", "audits", ids.get(0), "audits", ids.get(1));
        assertEquals(302, http.status);
        list = http.get("/servlet/AuditListServlet");
        assertFalse(list.contains("甲审计") || list.contains("乙审计"));
    }
}
