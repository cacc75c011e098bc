/*
 * Carries one search result as four independent properties; setters store arguments unchanged and
 * getters return them, null until set, with no validation or copying.
 */
package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * <p>Title:RO_APP VO</p>
 *
 *
 * <p>Description: 应用对应应用系统模块表。</p>
 */
public class RoleApplicationSearchVO extends ValueObject {
   private String appuuid;
   private Long sysid;
  private String appname;
  /**
   * Kept apart from appuuid; neither setter touches the other field.
   */
  private String appuuid2;
   public RoleApplicationSearchVO() {
   }
   public String getAppuuid() {
    return appuuid;
   }
   public void setAppuuid(String appuuid) {
    this.appuuid = appuuid;
   }
   public Long getSysid() {
    return sysid;
   }
   public void setSysid(Long sysid) {
    this.sysid = sysid;
   }
   public String getAppname() {
    return appname;
   }
   public void setAppname(String appname) {
    this.appname = appname;
   }
   public String getAppuuid2() {
	   return appuuid2;
   }
   public void setAppuuid2(String appuuid2) {
    this.appuuid2 = appuuid2;
   }
   /**
    * Hook for Java serialization that writes the four fields as default serialization would;
    * readObject below likewise restores them with no checks.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
       out.defaultWriteObject();
   }
   private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
   {
	   in.defaultReadObject();
   }    
}
