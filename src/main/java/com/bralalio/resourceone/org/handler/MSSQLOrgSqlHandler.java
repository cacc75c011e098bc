/*
 * SQL Server form using substring, starting at position 1; caller completes the call.
 */
package com.bralalio.resourceone.org.handler;

public class MSSQLOrgSqlHandler implements IOrgSyncSqlHandler {

	public String getOrgLevelSql() {

		return " substring(OrglevelCode,1,";
	}
}
