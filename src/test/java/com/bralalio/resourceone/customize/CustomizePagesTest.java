/*
 * Drives the customisation and navigation-link servlets over HTTP and checks each step both in the
 * returned page and, for customisation, in the database. row() reads the administrator's
 * RO_PERSON_CUSTOMIZE row for system 1 straight from the database as one space-joined string, so
 * each save and reset can be compared with a single expected value. The navigation test takes the
 * link id that the server assigns from RO_SYSNAVURL, because the update and delete forms need it.
 */
package com.bralalio.resourceone.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** A user's customisation (behind the licence check) and the subsystem navigation links. */
public class CustomizePagesTest {
    /** The administrator's customisation row of subsystem 1: switch mode, font, default, menu status, access app. */
    private static String row() throws Exception {
        Connection db = WebServer.db();
        // The query must find the row for person 'ro-person-admin' and system 1; if it is missing,
        // the assertTrue on rs.next() fails the test instead of a read failing later.
        ResultSet rs = db.createStatement().executeQuery("SELECT SWITCHMODE, FONTMODE, ISDEFAULT, MENUSTATUS, ACCESSAPPUUID"
            + " FROM RO_PERSON_CUSTOMIZE WHERE PERSONUUID = 'ro-person-admin' AND SYSID = 1");
        assertTrue(rs.next());
        // A NULL column comes back from getString as null and is joined as the text "null", which
        // is why the reset expectation ends in "null null".
        String row = rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5);
        // The row string is built before the connection is closed, because the result set cannot
        // be read once its connection is gone.
        db.close();
        return row;
    }

    @Test
    public void aUsersCustomisationIsSavedAndReset() throws Exception {
        Http admin = Session.admin();
        // The list page must offer ro-app-admin as an option, the same value posted as AccessApp
        // below.
        String page = admin.get("/servlet/CustomizeListServlet");
        assertTrue(page, page.contains("<option value=\"ro-app-admin\""));
        page = admin.post("/servlet/UserCustomizeServlet", "way1", "0", "AccessApp", "ro-app-admin", "SwithMode", "2",
            "LoginMode", "1", "ReLoginMode", "2", "fontmode", "1", "URL", "/servlet/LoginOkToPage", "defaultsid", "1");
        assertTrue(page, page.contains("name=\"SwithMode\" value=\"2\""));
        // row() is called once for the failure message and once for the check; the prefix "2 1 1 "
        // covers SWITCHMODE 2, FONTMODE 1 and ISDEFAULT 1, while menu status and access app are
        // checked after the next save.
        assertTrue(row(), row().startsWith("2 1 1 "));
        assertTrue(admin.post("/servlet/SaveMenuStatusServlet", "appgrpid", "1", "appuuid", "ro-app-admin",
            "moduleGrpKey", "3", "moduleKey", "ro-mod-audit").contains("菜单状态已保存"));
        // The menu status is stored as appgrpid, appuuid, moduleGrpKey and moduleKey joined by
        // '*', giving "1*ro-app-admin*3*ro-mod-audit", followed by the access app column.
        assertEquals("2 1 1 1*ro-app-admin*3*ro-mod-audit ro-app-admin", row());
        page = admin.post("/servlet/ResetUserCustomizeServlet");
        assertTrue(page, page.contains("name=\"SwithMode\" value=\"1\""));
        // The reset puts switch mode back to 1, font mode and default to 0, and empties menu
        // status and access app.
        assertEquals("1 0 0 null null", row());
    }

    @Test
    public void aNavigationLinkIsAddedEditedAndDeleted() throws Exception {
        // A fresh client is used here, not the administrator session from Session.admin().
        Http http = new Http();
        assertTrue(http.get("/servlet/SystemGuideListServlet?sysId=1").contains("平台管理"));
        String page = http.post("/servlet/AddGuideServlet", "sysId", "1", "GuideName", "甲链接", "GuideURL", "http://localhost/a",
            "LinkAlt", "甲", "DisplayNo", "1");
        assertTrue(page.contains("value=\"甲链接\""));
        Connection db = WebServer.db();
        // The link is looked up by the name just posted, and its NAVID is kept for the update and
        // delete requests.
        ResultSet rs = db.createStatement().executeQuery("SELECT NAVID FROM RO_SYSNAVURL WHERE NAVNAME = '甲链接'");
        assertTrue(rs.next());
        String navId = rs.getString(1);
        db.close();
        page = http.post("/servlet/UpdateGuideServlet", "sysId", "1", "navId", navId, "GuideName", "乙链接",
            "GuideURL", "http://localhost/b", "LinkAlt", "乙", "DisplayNo", "2");
        // The update must replace the name, so the old name may no longer appear anywhere on the
        // page.
        assertTrue(page.contains("value=\"乙链接\"") && !page.contains("甲链接"));
        page = http.post("/servlet/DeleteGuideServlet", "sysId", "1", "navId", navId);
        assertFalse(page.contains("乙链接"));
    }

    @Test
    public void aNavigationLinkWithoutDisplayNumberEndsOnAnError() throws Exception {
        Http http = new Http();
        // The display number is posted empty; only the status code of the reply is checked.
        http.post("/servlet/AddGuideServlet", "sysId", "1", "GuideName", "丙链接", "GuideURL", "http://localhost/c",
            "LinkAlt", "丙", "DisplayNo", "");
        assertEquals(500, http.status);
    }
}
