package com.bralalio.resourceone.subsystem.handler;

/**
 * @description 按数据库生成机构同步sql片段
 *
 */
public interface OrgSynchSqlHandler {
  /**
   * afterAddOrgToSys
   *
   * @return String
   */
  public String afterAddOrgToSysSql();

  /**
   * beforeRemoveOrgFromSys
   *
   * @return String
   */
  public String beforeRemoveOrgFromSysSql();
}
