/*
 * Returns DB2 FROM-clause fragments that stop inside substr(RO_ORG.ORGLEVELCODE,1, so the caller
 * appends the length and the closing text.
 */
package com.bralalio.resourceone.subsystem.handler;

/**
 * @description db2生成sql
 */
public class DB2OrgSynchSqlHandler
    implements OrgSynchSqlHandler {
  public DB2OrgSynchSqlHandler() {
  }

  public String afterAddOrgToSysSql() {
    return "from RO_ORG WHERE (substr(RO_ORG.ORGLEVELCODE,1,";
  }

  public String beforeRemoveOrgFromSysSql() {
    return "from RO_ORG,RO_SYSORG WHERE (substr(RO_ORG.ORGLEVELCODE,1,";
  }

}
