/*
 * Drives the action recorder through the live servlet and through its cache directly. The first
 * two tests post app visits as the admin session, then call ActionRecorderDeftImpl.forceInsert
 * before reading RO_ACTION_RECORD, because without that flush the visits are still held in the
 * recorder's cache. The third test fills a RecordCache by hand and checks the durations it derives
 * from login and logout pairs.
 */
package com.bralalio.resourceone.actionrecord;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;

import com.bralalio.resourceone.actionrecord.handler.ActionRecorderDeftImpl;
import com.bralalio.resourceone.actionrecord.handler.RecordCache;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.Sql;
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
        // Ordering by RID keeps the rows in insert order, so the expected string lists the
        // organisation module before the person module, each with action type 3.
        ResultSet rs = db.createStatement().executeQuery("SELECT APPMODULEUUID, ACTIONTYPE FROM RO_ACTION_RECORD"
            + " WHERE USERID = 'admin' AND APPMODULENAME = '记录测试' ORDER BY RID");
        StringBuilder rows = new StringBuilder();
        while (rs.next()) {
            rows.append(rs.getString(1)).append(' ').append(rs.getInt(2)).append(';');
        }
        db.close();
        assertEquals("ro-mod-org 3;ro-mod-person 3;", rows.toString());
    }

    @Test
    public void aVisitTheDatabaseRefusedIsWrittenByTheNextFlush() throws Exception {
        Http admin = Session.admin();
        // Flushes whatever earlier requests left cached, so the failing flush below meets only
        // this test's visit.
        ActionRecorderDeftImpl.forceInsert();
        // With APPNAME renamed, the insert fails; the visit has to stay cached rather than be
        // dropped.
        Sql.run("ALTER TABLE RO_ACTION_RECORD ALTER COLUMN APPNAME RENAME TO APPNAME_AWAY");
        try {
            admin.post("/servlet/RoActionRecordServlet", "muuid", "ro-mod-org", "mname", "拒绝后记录", "mgid", "1",
                "mgname", "组织与人员", "appuuid", "ro-app-admin", "appname", "资源一号管理平台");
            ActionRecorderDeftImpl.forceInsert();
        } finally {
            // Runs in finally so the column is restored even if the post or flush throws, leaving
            // the table usable for other tests.
            Sql.run("ALTER TABLE RO_ACTION_RECORD ALTER COLUMN APPNAME_AWAY RENAME TO APPNAME");
        }
        // With the column back, this flush writes the retained visit; a count of exactly 1 shows
        // it was neither lost nor written twice.
        ActionRecorderDeftImpl.forceInsert();
        assertEquals(1, Sql.count("RO_ACTION_RECORD WHERE APPMODULENAME = ?", "拒绝后记录"));
    }

    @Test
    public void eachCachedLoginIsTimedUpToItsOwnLogout() throws Exception {
        RecordCache cache = new RecordCache();
        // Each pair is {action type, seconds}: type 1 at 0 s and 20 s, type 2 at 10 s and 50 s.
        int[][] actions = {{1, 0}, {2, 10}, {1, 20}, {2, 50}};
        for (int[] a : actions) {
            RoActionRecord record = new RoActionRecord();
            record.setUserid("cache-test");
            record.setActiontype(new Integer(a[0]));
            record.setRtime(new Timestamp(a[1] * 1000L));
            cache.addRecord(record, "cache-test");
        }
        List records = (List) cache.getRecordCache().get("cache-test");
        // The login at 0 s is closed by the logout at 10 s, giving 10; the login at 20 s is closed
        // by the logout at 50 s, giving 30 rather than 50 measured from the first login.
        assertEquals(Long.valueOf(10), ((RoActionRecord) records.get(0)).getDuration());
        assertEquals(Long.valueOf(30), ((RoActionRecord) records.get(2)).getDuration());
    }
}
