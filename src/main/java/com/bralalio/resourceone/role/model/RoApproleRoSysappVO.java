package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
*
*  功能描述：应用角色及其所属应用的VO
*
* <p>Title: 角色名称</p>
*/
public class RoApproleRoSysappVO extends ValueObject {
 String approleuuid;
 String appuuid;
 String rolename;
 Integer sysid;
 public RoApproleRoSysappVO() {
 }
  /**
   * 返回角色uuid
   * @return String
   */
  public String getApproleuuid() {
   return approleuuid;
  }

  /**
   * 设置角色uuid
   * @param approleuuid String
   */
  public void setApproleuuid(String approleuuid) {
   this.approleuuid = approleuuid;
  }

  /**
   * 返回应用模块uuid
   * @return String
   */
  public String getAppuuid() {
   return appuuid;
  }

  /**
   * 设置应用模块uuid
   * @param appuuid String
   */
  public void setAppuuid(String appuuid) {
   this.appuuid = appuuid;
  }

  /**
   * 返回角色名称
   * @return String
   */
  public String getRolename() {
   return rolename;
  }

  /**
   * 设置角色名称
   * @param rolename String
   */
  public void setRolename(String rolename) {
   this.rolename = rolename;
  }

  /**
   * 返回应用系统编号
   * @return Integer
   */
  public Integer getSysid() {
   return sysid;
  }

  /**
   * 设置应用系统编号
   * @param sysid Integer
   */
  public void setSysid(Integer sysid) {
   this.sysid = sysid;
  }

}
