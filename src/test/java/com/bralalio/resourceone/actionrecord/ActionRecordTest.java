package com.bralalio.resourceone.actionrecord;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.bralalio.resourceone.actionrecord.handler.ActionRecorderDeftImpl;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** App visits recorded by RoActionRecordServlet (behind the licence check) land in RO_ACTION_RECORD. */
public class ActionRecordTest {
    @Test
    public void twoAppVisitsAreRecorded() throws Exception {
        Http admin = Session.admin();
        for (String module : new String[] {"ro-mod-org", "ro-mod-person"}) {
            admin.post("/servlet/RoActionRecordServlet", "muuid", module, "mname", "记录测试", "mgid", "1",
                "mgname", "组织与人员", "appuuid", "ro-app-admin", "appname", "资源一号管理平台");
            assertEquals(200, admin.status);
        }
        // The records wait in the recorder's cache; the servlet's destroy flushes it the same way.
        ActionRecorderDeftImpl.forceInsert();
        Connection db = WebServer.db();
        ResultSet rs = db.createStatement().executeQuery("SELECT APPMODULEUUID, ACTIONTYPE FROM RO_ACTION_RECORD"
            + " WHERE USERID = 'admin' AND APPMODULENAME = '记录测试' ORDER BY RID");
        StringBuilder rows = new StringBuilder();
        while (rs.next()) {
            rows.append(rs.getString(1)).append(' ').append(rs.getInt(2)).append(';');
        }
        db.close();
        assertEquals("ro-mod-org 3;ro-mod-person 3;", rows.toString());
    }
}
