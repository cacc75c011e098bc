package com.bralalio.j2ee.dao.id;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.dialect.DBDialect;

/**
 * Makes identifier generators by strategy. "increment" hands out one more than both the column's
 * largest value and the last key it handed out for the column (kept in RO_IDENTIFIER), so that,
 * like an identity column, it never hands out a key twice, even one whose row was deleted.
 */
public class IdentifierGeneratorFactory {
    public static IdentifierGenerator create(String strategy, final Class idType, String schema,
                                             final String table, final String column, DBDialect dialect)
        throws DAOException {
        if (!"increment".equalsIgnoreCase(strategy)) {
            throw new DAOException("Unknown identifier strategy " + strategy);
        }
        final String sql = "SELECT MAX(" + column + ") FROM "
            + (schema == null ? "" : schema + ".") + table;
        return new IdentifierGenerator() {
            public Object generate(Connection conn, Object owner) throws SQLException {
                Object[] key = {table.toUpperCase(), column.toUpperCase()};
                long next = Math.max(run(conn, sql, new Object[0]), run(conn,
                    "SELECT LASTID FROM RO_IDENTIFIER WHERE TABLENAME = ? AND COLUMNNAME = ? FOR UPDATE", key)) + 1;
                Long last = new Long(next);
                Object[] row = {last, key[0], key[1]};
                if (run(conn, "UPDATE RO_IDENTIFIER SET LASTID = ? WHERE TABLENAME = ? AND COLUMNNAME = ?", row) == 0) {
                    run(conn, "INSERT INTO RO_IDENTIFIER (LASTID, TABLENAME, COLUMNNAME) VALUES (?, ?, ?)", row);
                }
                if (idType == Integer.class || idType == int.class) {
                    return new Integer((int) next);
                }
                if (idType == String.class) {
                    return String.valueOf(next);
                }
                return last;
            }

            /** A query's first number (0 if none), or the count of rows a statement changed. */
            private long run(Connection conn, String statement, Object[] values) throws SQLException {
                PreparedStatement ps = conn.prepareStatement(statement);
                try {
                    for (int i = 0; i < values.length; i++) {
                        ps.setObject(i + 1, values[i]);
                    }
                    if (!statement.startsWith("SELECT")) {
                        return ps.executeUpdate();
                    }
                    ResultSet rs = ps.executeQuery();
                    return rs.next() ? rs.getLong(1) : 0;
                } finally {
                    ps.close();
                }
            }
        };
    }
}
