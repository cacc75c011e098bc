/*
 * Holds one search result as five independent properties, the two numeric ids as Integer and the
 * rest as text; setters store values unchanged and getters return them, null until set.
 */
package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Title: 角色权限结果矩阵查询</p>
 * <p>Description: 角色权限结果矩阵</p>
 */
public class RoleRightModulesVO extends ValueObject {
	/**
	 * Integer, so a role id outside the int range cannot be held here.
	 */
	private Integer roleid;
	private Integer sysid;
	private String resuuid;
	private String appuuid;
	private String muuid;
  
	public RoleRightModulesVO() {
	}
	public Integer getRoleid() {
		return roleid;
	}
	public Integer getSysid() {
		return sysid;
	}
	public String getResuuid() {
		return resuuid;
	}
	public String getAppuuid() {
		return appuuid;
	}
	public String getMuuid() {
		return muuid;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}
	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}
	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}
	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}
	/**
	 * Serialization hook writing all five fields in the default form; readObject below restores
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
