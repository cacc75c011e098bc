/*
 * Carries one search result as ten independent properties; each setter stores its argument
 * unchanged and each getter returns it, null until set, with no validation or defaults. The
 * private serialization hooks add nothing to the default field handling.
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
 * <p>Description: 角色下应用模块资源权限设置子页面－分配权限授予。</p>
 */
public class RoleModuleModulesSearchVO extends ValueObject {
	private String appuuid;
	private Long sysid;
	private String appname;
	private String appuuid2;
	private String muuid;
	private String appuuid3;
	/**
	 * cnname and cnname1 are two distinct values; setting one leaves the other as it was.
	 */
	private String cnname;
	private String resuuid;
	private String cnname1;
	/**
	 * Held as text and passed through unchanged; nothing in this class parses or orders it.
	 */
	private String resourcelevelcode;
  
	public RoleModuleModulesSearchVO() {
	}
	public String getResourcelevelcode() {
		return resourcelevelcode;
	}
	public void setResourcelevelcode(String resourcelevelcode) {
		this.resourcelevelcode = resourcelevelcode;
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
   /**
    * Called by Java serialization; defaultWriteObject writes all ten fields, so the stream matches
    * the default form.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
       out.defaultWriteObject();
   }
   /**
    * Restores every field with defaultReadObject and runs no checks afterwards, so whatever values
    * were written come back as they were.
    */
   private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
   {
	   in.defaultReadObject();
   }    
}
