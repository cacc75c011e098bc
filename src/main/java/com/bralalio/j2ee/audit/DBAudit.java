/*
 * Inserts one audit row per record call and assigns ACT_ID itself, as the table's current maximum
 * plus one. Each call opens, uses and closes its own auto-commit connection, and every failure
 * surfaces as the unchecked AuditConfigurationException.
 */
package com.bralalio.j2ee.audit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.ServiceLocatorException;

/**
 * An audit that writes each record as a row of a table (ACT_ID, ACTOR, ACT_ACTION, ACT_OBJ,
 * ACT_TIME as milliseconds, ACT_MESSAGE) on its own connection of the data source.
 */
public class DBAudit implements Audit {
    private final String jndi;
    private final String table;

    public DBAudit(String jndi, String table) {
        this.jndi = jndi;
        this.table = table;
    }

    public void record(Parameters p) {
        Connection conn = null;
        try {
            conn = DBConnectionLocator.getInstance().getConnection(jndi);
            conn.setAutoCommit(true);
            // The lock is on the class, so all instances in this JVM run the MAX-then-INSERT pair
            // one at a time; writers outside it can still take the same id, which the retry below
            // handles.
            synchronized (DBAudit.class) {
                while (true) {
                    PreparedStatement max = conn.prepareStatement("SELECT MAX(ACT_ID) FROM " + table);
                    ResultSet rs = max.executeQuery();
                    // MAX over an empty table yields NULL, which getLong reads as 0, so the first
                    // id is 1.
                    long id = rs.next() ? rs.getLong(1) + 1 : 1;
                    max.close();
                    PreparedStatement ps = conn.prepareStatement("INSERT INTO " + table
                        + " (ACT_ID, ACTOR, ACT_ACTION, ACT_OBJ, ACT_TIME, ACT_MESSAGE) VALUES (?, ?, ?, ?, ?, ?)");
                    ps.setLong(1, id);
                    ps.setString(2, p.getParameter("ACTOR"));
                    ps.setString(3, p.getParameter("ACTION"));
                    ps.setString(4, p.getParameter("OBJECT"));
                    // ACT_TIME is taken again on each retry, so it matches the attempt that
                    // succeeded.
                    ps.setLong(5, System.currentTimeMillis());
                    ps.setString(6, p.getParameter("MESSAGE"));
                    try {
                        ps.executeUpdate();
                        break;
                    } catch (SQLException e) {
                        // A failed insert is retried with a fresh maximum only when the id now
                        // exists; any other SQL error is thrown.
                        if (!idTaken(conn, id)) {
                            throw e;
                        }
                    } finally {
                        ps.close();
                    }
                }
            }
        } catch (ServiceLocatorException e) {
            throw new AuditConfigurationException("Audit data source " + jndi + ": " + e.getMessage());
        } catch (SQLException e) {
            throw new AuditConfigurationException("Audit table " + table + ": " + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // already closed
                }
            }
        }
    }

    /**
     * Reports whether a row with this id exists, which separates an id collision from other insert
     * errors.
     */
    private boolean idTaken(Connection conn, long id) throws SQLException {
        PreparedStatement q = conn.prepareStatement("SELECT 1 FROM " + table + " WHERE ACT_ID = ?");
        try {
            q.setLong(1, id);
            return q.executeQuery().next();
        } finally {
            q.close();
        }
    }
}
