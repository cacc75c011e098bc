/*
 * Holds one search result as seven independent properties; setters store values unchanged and
 * getters return them, null until set, with no validation or derived values.
 */
package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * <p>Title: 角色权限结果矩阵查询</p>
 *
 *
 * <p>Description: 角色权限结果矩阵</p>
 */
public class RoleRightMatrixSearchVO extends ValueObject {
   private Long actid;
   private String resuuid;
   /**
    * roleid and roleid2 are stored separately; equal or different values are both accepted, and no
    * method compares them.
    */
   private Long roleid;
   private String cnname;
   private Long roleid2;
   /**
    * Free text; nothing here restricts it to any set of values.
    */
   private String status;
   private Long sysid;
   public RoleRightMatrixSearchVO() {
   }
   public Long getActid() {
    return actid;
   }
   public void setActid(Long actid) {
    this.actid = actid;
   }
   public String getResuuid() {
    return resuuid;
   }
   public void setResuuid(String resuuid) {
    this.resuuid = resuuid;
   }
   public Long getRoleid() {
    return roleid;
   }
   public void setRoleid(Long roleid) {
    this.roleid = roleid;
   }
   public String getCnname() {
    return cnname;
   }
   public void setCnname(String cnname) {
    this.cnname = cnname;
   }
   public Long getRoleid2() {
    return roleid2;
   }
   public void setRoleid2(Long roleid2) {
    this.roleid2 = roleid2;
   }
   public String getStatus() {
    return status;
   }
   public void setStatus(String status) {
    this.status = status;
   }
   public Long getSysid() {
    return sysid;
   }
   public void setSysid(Long sysid) {
    this.sysid = sysid;
   }
   /**
    * Serialization hook; defaultWriteObject writes all seven fields, and readObject below restores
    * them unchanged.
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
