package com.bralalio.j2ee.dao.id;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.dialect.DBDialect;

/**
 * Makes identifier generators by strategy. "increment" takes the column's largest value plus one.
 */
public class IdentifierGeneratorFactory {
    public static IdentifierGenerator create(String strategy, final Class idType, String schema,
                                             String table, String column, DBDialect dialect)
        throws DAOException {
        if (!"increment".equalsIgnoreCase(strategy)) {
            throw new DAOException("Unknown identifier strategy " + strategy);
        }
        final String sql = "SELECT MAX(" + column + ") FROM "
            + (schema == null ? "" : schema + ".") + table;
        return new IdentifierGenerator() {
            public Object generate(Connection conn, Object owner) throws SQLException {
                PreparedStatement ps = conn.prepareStatement(sql);
                try {
                    ResultSet rs = ps.executeQuery();
                    long next = rs.next() ? rs.getLong(1) + 1 : 1;
                    if (idType == Integer.class || idType == int.class) {
                        return new Integer((int) next);
                    }
                    if (idType == String.class) {
                        return String.valueOf(next);
                    }
                    return new Long(next);
                } finally {
                    ps.close();
                }
            }
        };
    }
}
