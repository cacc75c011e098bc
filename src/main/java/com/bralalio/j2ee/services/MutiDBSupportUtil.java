package com.bralalio.j2ee.services;

import java.sql.Connection;
import java.sql.SQLException;

import com.bralalio.j2ee.util.ConfigurationUtil;

/**
 * Tells which kind of database a connection talks to: IBMDB2, MSSQLSERVER, ORACLE or MYSQL.
 */
public class MutiDBSupportUtil {
    /** The kind of the default data source, from the setting DB.type. */
    public static String getDefaultConnDBType() {
        return ConfigurationUtil.getInstance().getProperty("DB.type");
    }

    /** The kind named by the driver, or the setting where the driver is none of the four. */
    public static String getConnectionDBType(Connection conn) {
        String product;
        try {
            product = conn.getMetaData().getDatabaseProductName().toUpperCase();
        } catch (SQLException e) {
            return getDefaultConnDBType();
        }
        if (product.indexOf("DB2") >= 0) {
            return "IBMDB2";
        }
        if (product.indexOf("MICROSOFT") >= 0) {
            return "MSSQLSERVER";
        }
        if (product.indexOf("ORACLE") >= 0) {
            return "ORACLE";
        }
        if (product.indexOf("MYSQL") >= 0) {
            return "MYSQL";
        }
        return getDefaultConnDBType();
    }
}
