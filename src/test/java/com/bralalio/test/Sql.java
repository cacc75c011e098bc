package com.bralalio.test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Test helper: single statements on the application's database, values as parameters.
 */
public final class Sql {
    private Sql() {
    }

    /** The first column of the first row, or null. */
    public static Object one(String sql, Object... args) throws SQLException {
        Connection c = WebServer.db();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            c.close();
        }
    }

    public static void run(String sql, Object... args) throws SQLException {
        Connection c = WebServer.db();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.executeUpdate();
        } finally {
            c.close();
        }
    }

    /** The rows of "select count(*) from " + the given text. */
    public static int count(String sql, Object... args) throws SQLException {
        return ((Number) one("select count(*) from " + sql, args)).intValue();
    }
}
