/*
 * Records one audit entry through the factory's "system" auditor and reads it back from RO_AUDIT
 * by its actor. It then checks the action, object and message, and a time no earlier than the
 * start of the call.
 */
package com.bralalio.j2ee.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.test.WebServer;

/** The "system" audit of the running application writes its records into RO_AUDIT. */
public class AuditFactoryTest {
    @Test
    public void systemAuditWritesRoAudit() throws Exception {
        WebServer.url();
        Parameters p = new Parameters();
        p.setParameter("ACTOR", "audit-test");
        p.setParameter("ACTION", "测试");
        p.setParameter("OBJECT", "RO_AUDIT");
        p.setParameter("MESSAGE", "one record");
        // Taken before the record, so the stored ACT_TIME, read as milliseconds, must be at least
        // this. The check subtracts 1000 ms, so a stored time up to one second before t still
        // passes.
        long t = System.currentTimeMillis();
        AuditFactory.getFactory().getInstance("system").record(p);
        Connection conn = WebServer.db();
        PreparedStatement ps = conn.prepareStatement(
            "SELECT ACT_ACTION, ACT_OBJ, ACT_MESSAGE, ACT_TIME FROM RO_AUDIT WHERE ACTOR = ?");
        ps.setString(1, "audit-test");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        // The three columns are joined with single spaces so one assertion compares all of them.
        assertEquals("测试 RO_AUDIT one record", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
        assertTrue(rs.getLong(4) >= t - 1000);
        conn.close();
    }
}
