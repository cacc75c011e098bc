/*
 * Holds one pairing of a person and a role as four independent properties; setters store arguments
 * unchanged and getters return them, null until set.
 */
package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * <p>Title: 人员角色RO_ROLE与RO_PERSON多对多关系</p>
 *
 *
 * <p>Description:功能描述：RO_ROLE 将人员角色与人员信息 </p>
 */
public class RolePersonVO extends ValueObject {
   private String personuuid;
   /**
    * An Integer role id; it is null until setRoleid runs, and unboxing it before then throws
    * NullPointerException.
    */
   private Integer roleid;
   private String userid;
   private String cnname;
   public RolePersonVO() {
   }
   public String getPersonuuid() {
    return personuuid;
   }
   public Integer getRoleid() {
    return roleid;
   }
   public String getUserid() {
    return userid;
   }
   public String getCnname() {
    return cnname;
   }
   public void setPersonuuid(String personuuid) {
    this.personuuid = personuuid;
   }
   public void setRoleid(Integer roleid) {
    this.roleid = roleid;
   }
   public void setUserid(String userid) {
    this.userid = userid;
   }
   public void setCnname(String cnname) {
    this.cnname = cnname;
   }
   /**
    * Serialization hook that writes the four fields exactly as default serialization would;
    * readObject below restores them with no checks.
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
