/*
 * Lists the enabled, rights-requiring modules of one system with their applications, optionally
 * limited to applications a given person administers. Callers set the system id as text with
 * setCondition and may also set accoutType and personuuid; getSearchSQL reads all three when it
 * builds the query. setupFields pairs four properties with the selected columns, and
 * needPageScroll lets callers turn the base class's paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleApplicationModuleSearchDAO extends SearchDAO {

	private boolean isNeedPageScroll;

	private boolean isNeedPageScrollSetted = false;

	private String appuuid;

	private Long sysid;

	private String appname;

	private String appuuid2;

	private String appuuid3;

	private String muuid;
	
	private String cnname;

	/**
	 * Starts at -1, so getSearchSQL takes the unrestricted branch until setAccoutType is called.
	 */
	private int accoutType = -1;
	
	private String personuuid;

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
	
	public String getAppuuid3() {
		return appuuid3;
	}

	public void setAppuuid3(String appuuid3) {
		this.appuuid3 = appuuid3;
	}

	public String getMuuid() {
		return muuid;
	}

	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	protected void setupFields() throws DAOException {
		addField("appuuid", "RO_SYSAPP.APPUUID");

		addField("appname", "RO_APPLICATION.APPNAME");

		addField("muuid", "RO_APPMODULE.MUUID");
		
		addField("cnname", "RO_MODULE.CNNAME");

		addKey("RO_APPLICATION.APPUUID");
	}

	/**
	 * The default empty string makes Long.parseLong throw NumberFormatException, so setCondition
	 * must first be given a numeric system id.
	 */
	private String condition = "";

	public void setCondition(String condition) {
		this.condition = condition;
	}

	protected String getSearchSQL() {
		StringBuffer sb = null;
		// account type 5 only sees the applications it administers
		if (accoutType != 5) {
			sb = new StringBuffer();
			// The system id is parsed to a long and appended as a number, so " 42 " is trimmed and
			// becomes 42. A null value fails in trim, and non-digits throw NumberFormatException.
			sb
					.append(
							"select  RO_SYSAPP.APPUUID,  RO_APPLICATION.APPNAME,  RO_APPMODULE.MUUID, RO_MODULE.CNNAME ")
					.append(" from RO_SYSAPP, RO_APPLICATION ,RO_APPMODULE,RO_MODULE ")
					.append(" where RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID and  RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID and ")
					.append(" RO_APPMODULE.MUUID =RO_MODULE.MUUID").append(
							" and RO_SYSAPP.SYSID= ").append(Long.parseLong(condition.trim()))
					.append(" and ").append(
							" RO_MODULE.ENABLED=1 and RO_MODULE.NEEDRIGHT=1");
		} else {
			sb = new StringBuffer();
			// Adds RO_APP_APPADMIN to the join and matches its personuuid column. Single quotes in
			// personuuid are doubled so the value stays one SQL string literal; for example, a'b
			// becomes 'a''b'.
			sb
					.append(
							"select  RO_SYSAPP.APPUUID,  RO_APPLICATION.APPNAME,  RO_APPMODULE.MUUID, RO_MODULE.CNNAME ")
					.append(" from RO_SYSAPP, RO_APPLICATION ,RO_APPMODULE,RO_MODULE, RO_APP_APPADMIN ")
					.append(" where RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID and  RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID and ")
					.append(" RO_APPMODULE.MUUID =RO_MODULE.MUUID").append(
							" and RO_SYSAPP.SYSID= ").append(Long.parseLong(condition.trim()))
					.append(" and ").append(
							" RO_MODULE.ENABLED=1 and RO_MODULE.NEEDRIGHT=1 and RO_APP_APPADMIN.appuuid=RO_APPLICATION.APPUUID and RO_APP_APPADMIN.personuuid='")
					.append(personuuid == null ? null : personuuid.replace("'", "''")).append("'");
		}

		return sb.toString();
	}

	/**
	 * This override can switch paging off but never force it on. With no setNeedPageScroll call it
	 * returns the base answer; after setNeedPageScroll(false) it always returns false; after
	 * setNeedPageScroll(true) it returns the base answer again.
	 */
	protected boolean needPageScroll() {
		if (isNeedPageScrollSetted) {
			if (!isNeedPageScroll) {
				return false;
			}
			if (isNeedPageScroll) {
				if (super.needPageScroll()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return super.needPageScroll();
		}
	}
	
	/**
	 * Records the choice and marks it as made, so needPageScroll no longer defers wholly to the
	 * base class.
	 */
	public void setNeedPageScroll(boolean isNeedPageScroll) {
		this.isNeedPageScroll = isNeedPageScroll;
		this.isNeedPageScrollSetted = true;
	}

	public int getAccoutType() {
		return accoutType;
	}

	public void setAccoutType(int accoutType) {
		this.accoutType = accoutType;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	
}
