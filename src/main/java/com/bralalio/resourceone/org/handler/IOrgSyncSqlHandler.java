/*
 * Lets each database supply its own prefix-substring fragment over OrglevelCode.
 */
package com.bralalio.resourceone.org.handler;

public interface IOrgSyncSqlHandler {

	public String getOrgLevelSql();
}
