/*
 * Holds one organisation's codes, names, level, type and a function string, filled in through
 * setters after the no-argument constructor. The only derived value is the branch test, which
 * reads the function string.
 */
package com.bralalio.resourceone.datachannel.admin.base.user;

/**
*   组织机构信息类
*/

public class Org {

	protected String orgCode;
	protected String itcsCode;
	protected String name;
	protected String shortName;
	protected int level;
	protected int orgType;
	protected String funcs;
	
	//构造函数
	public Org() {
	}
	
	//设置机构代码
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	
	//获取机构代码
	public String getOrgCode() {
		return orgCode;
	}
	
	//设置ITCS机构代码
	public void setItcsCode(String itcsCode) {
		this.itcsCode = itcsCode;
	}
	
	//获取ITCS机构代码
	public String getItcsCode() {
		return itcsCode;
	}
	
	//设置名称
	public void setName(String name) {
		this.name = name;
	}
	
	//获取名称
	public String getName() {
		return name;
	}	
	
	//设置简称
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	//获取简称
	public String getShortName() {
		return shortName;
	}
	
	//设置级别
	public void setLevel(int level) {
		this.level = level;
	}
	
	//获取级别
	public int getLevel() {
		return level;
	}
	
	//设置机构类型
	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}
	
	//获取机构类型
	public int getOrgType() {
		return orgType;
	}
	
	//设置功能字符串
	public void setFuncs(String funcs) {
		this.funcs = funcs;
	}
	
	//功能字符串中含有"101"即为分支机构
	public boolean isBranch() {
		if (funcs.indexOf("101") != -1) {
			return true;
		}
		return false;
	}
}
