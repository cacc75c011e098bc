package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
*
*  功能描述：RO_APP_MODULE_APP_ROLE_RIGHT 表中模块对应的角色的VO
*
* <p>Title: RO_APP_MODULE_APP_ROLE_RIGHT</p>
*/
public class RoAppmoduleApprolerightModuleresSysappVO extends ValueObject {
 String appuuid;
 Integer sysid;
 String muuid;
 String approleuuid;
 String resuuid;
 public RoAppmoduleApprolerightModuleresSysappVO() {
 }
   /**
    * 返回手机模块号
    * @return String
    */
   public String getAppuuid() {
    return appuuid;
   }

   /**
    * 设置手机模块号
    * @param appuuid String
    */
   public void setAppuuid(String appuuid) {
    this.appuuid = appuuid;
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

   /**
    * 返回（应用模块）模块号
    * @return String
    */
   public String getMuuid() {
    return muuid;
   }

   /**
    * 设置（应用模块）模块号
    * @param muuid String
    */
   public void setMuuid(String muuid) {
    this.muuid = muuid;
   }

   /**
    * 返回应用角色uuid
    * @return String
    */
   public String getApproleuuid() {
    return approleuuid;
   }

   /**
    * 设置应用角色uuid
    * @param approleuuid String
    */
   public void setApproleuuid(String approleuuid) {
    this.approleuuid = approleuuid;
   }

   /**
    * 返回手机目录项
    * @return String
    */
   public String getResuuid() {
    return resuuid;
   }

   /**
    * 设置手机目录项
    * @param resuuid String
    */
   public void setResuuid(String resuuid) {
    this.resuuid = resuuid;
   }

}
