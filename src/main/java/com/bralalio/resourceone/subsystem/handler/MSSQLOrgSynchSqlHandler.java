/*
 * Same fragments as the DB2 ones but using substring; each stops after the start argument 1,
 * leaving the caller to append the length.
 */
package com.bralalio.resourceone.subsystem.handler;

/**
 * @description mssql生成sql
 */
public class MSSQLOrgSynchSqlHandler
    implements OrgSynchSqlHandler {
  public MSSQLOrgSynchSqlHandler() {
  }

  public String afterAddOrgToSysSql() {
    return "from RO_ORG WHERE (substring(RO_ORG.ORGLEVELCODE,1,";
  }

  public String beforeRemoveOrgFromSysSql() {
    return "from RO_ORG,RO_SYSORG WHERE (substring(RO_ORG.ORGLEVELCODE,1,";
  }

}
