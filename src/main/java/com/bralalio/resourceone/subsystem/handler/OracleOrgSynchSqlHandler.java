/*
 * Oracle fragments match the DB2 ones exactly, using substr; the remove variant also names
 * RO_SYSORG in its FROM list.
 */
package com.bralalio.resourceone.subsystem.handler;

/**
 * @description oracle生成sql
 */
public class OracleOrgSynchSqlHandler
    implements OrgSynchSqlHandler {
  public OracleOrgSynchSqlHandler() {
  }

  public String afterAddOrgToSysSql() {
    return "from RO_ORG WHERE (substr(RO_ORG.ORGLEVELCODE,1,";
  }

  public String beforeRemoveOrgFromSysSql() {
    return "from RO_ORG,RO_SYSORG WHERE (substr(RO_ORG.ORGLEVELCODE,1,";
  }

}
