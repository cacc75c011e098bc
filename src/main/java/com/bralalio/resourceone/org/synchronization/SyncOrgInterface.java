package com.bralalio.resourceone.org.synchronization;

import java.io.InputStream;

/**
 * <p>Title:  ResourceOne</p>
 *
 * <p>Description: 各种同步组织方式的接口</p>
 *
 */
public interface SyncOrgInterface
{
  /**
   * 修改组织机构中的某个组织
   *
   * @param orgInput 组织信息对象
   * @return 操作结果信息
   * @exception SyncOrgException 同步组织异常
   */
  String updateOrg(InputStream orgInput) throws SyncOrgException;


  /**
   * 向组织机构中增加新的组织
   *
   * @param orgInput 组织信息对象
   * @return 操作结果信息
   * @exception SyncOrgException 同步组织异常
   */
  String addOrg(InputStream orgInput) throws SyncOrgException;


  /**
   * 从组织机构中删除一个组织，并级联删除下属组织
   *
   * @param orgUuids 要删除的组织的UUID
   * @return 操作结果信息
   * @exception SyncOrgException 同步组织异常
   */
  String deleteOrg(String orgUuids) throws SyncOrgException;
}
