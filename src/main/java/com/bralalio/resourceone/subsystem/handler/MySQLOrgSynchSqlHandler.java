/*
 * Returns null for both fragments, so callers get no SQL text for this database.
 */
package com.bralalio.resourceone.subsystem.handler;

/**
 * @description mysql生成sql
 */
public class MySQLOrgSynchSqlHandler
    implements OrgSynchSqlHandler {
  public MySQLOrgSynchSqlHandler() {
  }

  public String afterAddOrgToSysSql() {
    return null;
  }

  public String beforeRemoveOrgFromSysSql() {
    return null;
  }

}
