/*
 * Holds one search result as four independent properties; setters store values unchanged and
 * getters return them, null until set.
 */
package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * <p>Title:RO_SYSTEM_MODULE VO</p>
 *
 *
 * <p>Description: 应用系统模块表。</p>
 */
public class RoleSystemModuleSearchVO extends ValueObject {
   private String muuid;
   /**
    * Boxed Long, null until setSysid runs.
    */
   private Long sysid;
  private String cnname;
  /**
   * muuid2 is kept apart from muuid; setting one never changes the other.
   */
  private String muuid2;
  
   public RoleSystemModuleSearchVO() {
   }
   public String getMuuid() {
    return muuid;
   }
   public void setMuuid(String muuid) {
    this.muuid = muuid;
   }
   public Long getSysid() {
    return sysid;
   }
   public void setSysid(Long sysid) {
    this.sysid = sysid;
   }
   public String getCnname() {
    return cnname;
   }
   public void setCnname(String cnname) {
    this.cnname = cnname;
   }
   public String getMuuid2() {
	   return muuid2;
   }
   public void setMuuid2(String muuid2) {
    this.muuid2 = muuid2;
   }
   /**
    * Serialization hook writing all four fields in the default form; readObject below restores
    * them with no checks.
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
