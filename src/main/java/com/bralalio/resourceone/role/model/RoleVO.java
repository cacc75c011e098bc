/*
 * Carries one role's data between layers as a plain bean: each field has a getter that returns it
 * and a setter that replaces it, with no checks or conversion.
 */
package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

public class RoleVO extends ValueObject {    

	/**
	 * Fields have no access modifier, so classes in the same package can read or write them
	 * without the accessors. The numeric fields and createtime use object types and can therefore
	 * hold null.
	 */
	Integer roleid;       //角色id
	Integer sysid;		//子系统id
	String cnname;        //角色名称
	String roledesc;      //角色描述
	String status;        //角色状态
	Timestamp createtime; //角色创建时间
	Integer sequenceno;   //序列号：管理用
	String createby;	//创建者
	String rolecode;	//角色编码：业务用
	
	public Integer getRoleid() {
		return roleid;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public Integer getSysid() {
		return sysid;
	}
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}
	public String getCnname() {
		return cnname;
	}
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
	public String getRoledesc() {
		return roledesc;
	}
	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	public Integer getSequenceno() {
		return sequenceno;
	}
	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}
	public String getCreateby() {
		return createby;
	}
	public void setCreateby(String createby) {
		this.createby = createby;
	}
	public String getRolecode() {
		return rolecode;
	}
	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}    	
	
}
