package com.bralalio.ro.framework.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Names of per-subsystem tables. A subsystem may keep its own copy of a table (user groups and
 * their members) named base + "_" + sysid; where the database holds no such table, the subsystem
 * uses the shared base table.
 */
public class TableUtil {

	public static String getTableName(String base, Integer sysid, Connection conn) {
		if (sysid == null || sysid.intValue() < 0) {
			return base;
		}
		String own = base + "_" + sysid;
		try {
			DatabaseMetaData meta = conn.getMetaData();
			ResultSet rs = meta.getTables(null, null, meta.storesLowerCaseIdentifiers() ? own.toLowerCase() : own.toUpperCase(), null);
			try {
				return rs.next() ? own : base;
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			return base;
		}
	}
}
