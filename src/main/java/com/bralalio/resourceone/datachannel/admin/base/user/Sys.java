/*
 * Holds one system's code, name, short name and URL. The fields are filled either all at once by
 * the four-argument constructor or one by one through the setters.
 */
package com.bralalio.resourceone.datachannel.admin.base.user;

/**
*   系统信息类
*/

public class Sys {

	protected String sysCode;
	protected String sysName;
	protected String sysShortName;
	protected String sysURL;
	
	public Sys() {
	}
	
	/**
	 * Arguments are taken in the order code, name, short name, URL and stored as given.
	 */
	public Sys(String sysCode, String sysName, String sysShortName, String sysURL) {
		this.sysCode = sysCode;
		this.sysName = sysName;
		this.sysShortName = sysShortName;
		this.sysURL = sysURL;
	}
	
	//设置系统代码
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	
	//获取系统代码
	public String getSysCode() {
		return sysCode;
	}
	
	//设置系统名称
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	
	//获取系统名称
	public String getSysName() {
		return sysName;
	}
	
	//设置系统简称
	public void setSysShortName(String sysShortName) {
		this.sysShortName = sysShortName;
	}
	
	//获取系统简称
	public String getSysShortName() {
		return sysShortName;
	}	
	
	//设置系统URL
	public void setSysURL(String sysURL) {
		this.sysURL = sysURL;
	}
	
	//获取系统URL
	public String getSysURL() {
		return sysURL;
	}	
	
}
