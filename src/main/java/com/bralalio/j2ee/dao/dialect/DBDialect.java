package com.bralalio.j2ee.dao.dialect;

import java.sql.Connection;

import com.bralalio.j2ee.services.MutiDBSupportUtil;

/**
 * What the DAO layer needs to know of a database kind.
 */
public abstract class DBDialect {
    /** IBMDB2, MSSQLSERVER, ORACLE or MYSQL. */
    public abstract String getDBType();

    public static DBDialect getDialect(Connection conn) {
        final String type = MutiDBSupportUtil.getConnectionDBType(conn);
        return new DBDialect() {
            public String getDBType() {
                return type;
            }
        };
    }
}
