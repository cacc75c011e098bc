/*
 * Carries one search result as eleven independent properties, the module and resource fields plus
 * an action id and action name. Setters store arguments unchanged and getters return them, null
 * until set; nothing validates a value or derives one from another. The serialization hooks keep
 * the default field handling.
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
 * <p>Description: 角色下应用模块资源权限授予－设置操作权限。</p>
 */
public class RoleModulesActSearchVO extends ValueObject {
	private String appuuid;
	private Long sysid;
	private String appname;
	/**
	 * appuuid2 and appuuid3 are stored independently of appuuid; no setter changes another field.
	 */
	private String appuuid2;
	private String muuid;
	private String appuuid3;
	/**
	 * cnname and cnname1 are separate values with no link between them.
	 */
	private String cnname;
	private String resuuid;
	private String cnname1;
	/**
	 * Boxed Long: it stays null until set, and unboxing it to a long before then throws
	 * NullPointerException.
	 */
	private Long actid;
	private String actname;
  
	public RoleModulesActSearchVO() {
	}
	public String getCnname1() {
		return cnname1;
	}
	public void setCnname1(String cnname1) {
		this.cnname1 = cnname1;
	}
	public String getResuuid() {
		return resuuid;
	}
	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}
	public String getCnname() {
    	return cnname;
	}
   public void setCnname(String cnname) {
	this.cnname = cnname;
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
   public String getAppuuid3() {
	   return appuuid3;
   }
   public void setAppuuid3(String appuuid3) {
    this.appuuid3 = appuuid3;
   }
   public void setAppuuid2(String appuuid2) {
    this.appuuid2 = appuuid2;
   }

   public String getMuuid() {
	return muuid;
   }
   public void setMuuid(String muuid) {
	this.muuid = muuid;
   }
   public Long getActid() {
	return actid;
   }
   public void setActid(Long actid) {
	this.actid = actid;
   }
   public String getActname() {
	return actname;
   }
   public void setActname(String actname) {
	this.actname = actname;
   }
   /**
    * Java serialization hook; defaultWriteObject writes all eleven fields and readObject below
    * restores them with no checks.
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
