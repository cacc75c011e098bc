/*
 * Lists the applications of one system with their names, optionally limited to applications a
 * given person administers. The system id arrives as text through setCondition, accoutType picks
 * which query getSearchSQL builds, and personuuid feeds the restricted query. setupFields pairs
 * four properties with the selected columns and makes RO_APPLICATION.APPUUID the key.
 * needPageScroll lets callers switch the base class's paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleApplicationSearchDAO extends SearchDAO {

	private boolean isNeedPageScroll;

	private boolean isNeedPageScrollSetted = false;

	private String appuuid;

	private Long sysid;

	private String appname;

	private String appuuid2;

	/**
	 * Defaults to -1, so the query stays unrestricted until setAccoutType(5) is called.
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

	protected void setupFields() throws DAOException {
		addField("appuuid", "RO_SYSAPP.APPUUID");

		addField("sysid", "RO_SYSAPP.SYSID");

		addField("appname", "RO_APPLICATION.APPNAME");

		addField("appuuid2", "RO_APPLICATION.APPUUID");

		addKey("RO_APPLICATION.APPUUID");
	}

	/**
	 * Stays empty until setCondition runs, and parseLong throws NumberFormatException on the
	 * trimmed empty string.
	 */
	private String condition = "";

	public void setCondition(String condition) {
		this.condition = condition;
	}

	protected String getSearchSQL() {
		StringBuffer sb = null;
		// account type 5 only sees the applications it administers
		if(accoutType!=5){
			// Both branches parse the trimmed condition to a long, so "5 " appears in the SQL as
			// 5.
			sb = new StringBuffer();
			sb
					.append(
							"select RO_SYSAPP.APPUUID, RO_SYSAPP.SYSID, RO_APPLICATION.APPNAME, RO_APPLICATION.APPUUID ")
					.append("from RO_SYSAPP, RO_APPLICATION ").append(
							"where RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID ").append(
							"and  RO_SYSAPP.SYSID=").append(Long.parseLong(condition.trim()));
		}else{
			sb = new StringBuffer();
			// Single quotes in personuuid are doubled so the value stays one SQL literal; for
			// example, a'b becomes 'a''b'. In this branch the system filter comes last.
			sb
					.append(
							"select RO_SYSAPP.APPUUID, RO_SYSAPP.SYSID, RO_APPLICATION.APPNAME, RO_APPLICATION.APPUUID ")
					.append("from RO_SYSAPP, RO_APPLICATION , RO_APP_APPADMIN ").append(
							"where RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID ").append(
							"and RO_APP_APPADMIN.appuuid=RO_APPLICATION.APPUUID").append(
							" and RO_APP_APPADMIN.personuuid='").append(personuuid == null ? null : personuuid.replace("'", "''")).append("'").append(
							" and RO_SYSAPP.SYSID=").append(Long.parseLong(condition.trim()));
		}

		return sb.toString();
	}

	/**
	 * An explicit setNeedPageScroll(false) always disables paging. After setNeedPageScroll(true),
	 * or with no call at all, the base class's answer is returned.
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
