/*
 * Oracle fragment opening substr over OrglevelCode; caller appends length and parenthesis.
 */
package com.bralalio.resourceone.org.handler;

public class OracleOrgSyncSqlHandler implements IOrgSyncSqlHandler {

	public String getOrgLevelSql() {
		return " substr(OrglevelCode,1,";
	}
}
