/*
 * Lists the active resources of enabled, rights-requiring modules for one system, each with its
 * module and application, ordered by resource level code. The query walks from RO_SYSAPP through
 * RO_APPLICATION and RO_APPMODULE to RO_MODULE and RO_MODULERES. When accoutType is 5, it also
 * joins RO_APP_APPADMIN to keep only applications administered by the person in personuuid. The
 * system id is set as text with setCondition and parsed when getSearchSQL runs, and needPageScroll
 * lets callers switch the base class's paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleModuleModulesSearchDAO extends SearchDAO {

	private boolean isNeedPageScroll;

	private boolean isNeedPageScrollSetted = false;

	private String appuuid;

	private Long sysid;

	private String appname;

	private String appuuid2;

	private String appuuid3;

	private String muuid;
	
	private String cnname;
	
	private String resuuid;

	/**
	 * Holds the resource's own name from RO_MODULERES.CNNAME, kept apart from cnname, which holds
	 * the module's name from RO_MODULE.CNNAME.
	 */
	private String cnname1;
	
	/**
	 * Filled from RO_MODULERES.RESOURCELEVELCODE, the column that orders the results.
	 */
	private String resourcelevelcode;

	/**
	 * Defaults to -1, so the unrestricted query is built until setAccoutType(5) is called.
	 */
	private int accoutType = -1;
	
	private String personuuid;

	public String getResourcelevelcode() {
		return resourcelevelcode;
	}

	public void setResourcelevelcode(String resourcelevelcode) {
		this.resourcelevelcode = resourcelevelcode;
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

	protected void setupFields() throws DAOException {
		addField("appuuid", "RO_SYSAPP.APPUUID");

		addField("appname", "RO_APPLICATION.APPNAME");

		addField("muuid", "RO_APPMODULE.MUUID");
		
		addField("cnname", "RO_MODULE.CNNAME");

		addField("resuuid", "RO_MODULERES.RESUUID");
		
		// Both this column and the one above are named CNNAME, and the select list gives neither
		// an alias, so only the table prefix tells them apart.
		addField("cnname1", "RO_MODULERES.CNNAME");
		
		addField("resourcelevelcode", "RO_MODULERES.RESOURCELEVELCODE");

		addKey("RO_APPLICATION.APPUUID");
	}

	/**
	 * Stays empty until setCondition runs, and parsing the trimmed empty string throws
	 * NumberFormatException.
	 */
	private String condition = "";

	public void setCondition(String condition) {
		this.condition = condition;
	}

	protected String getSearchSQL() {
		StringBuffer sb = null;
		// account type 5 only sees the applications it administers
		if(accoutType!=5){
			sb = new StringBuffer();
			// Returns only resources with STATUS '1' that belong to enabled modules needing
			// rights. The system id is parsed to a long, so " 3 " appears in the SQL as 3, and
			// rows come back sorted ascending by RESOURCELEVELCODE.
			sb
					.append(
							"select  RO_SYSAPP.APPUUID,  RO_APPLICATION.APPNAME,  RO_APPMODULE.MUUID, RO_MODULE.CNNAME , RO_MODULERES.RESUUID, RO_MODULERES.CNNAME,RO_MODULERES.RESOURCELEVELCODE ")
					.append(" from RO_SYSAPP, RO_APPLICATION ,RO_APPMODULE,RO_MODULE ,RO_MODULERES")
					.append(" where RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID and  RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID and ")
					.append(" RO_APPMODULE.MUUID =RO_MODULE.MUUID").append(" and  RO_MODULE.MUUID=RO_MODULERES.MUUID ").append(
							"  and RO_SYSAPP.SYSID= ").append(Long.parseLong(condition.trim()))
					.append(" and ").append(
							" RO_MODULE.ENABLED=1 and RO_MODULE.NEEDRIGHT=1 and RO_MODULERES.STATUS='1'").append(" order by RO_MODULERES.RESOURCELEVELCODE asc");
		}else{
			sb = new StringBuffer();
			// Builds the same query plus the join to RO_APP_APPADMIN. Single quotes in personuuid
			// are doubled, so a'b becomes 'a''b', and the ORDER BY is still appended last, after
			// the person filter.
			sb
					.append(
							"select  RO_SYSAPP.APPUUID,  RO_APPLICATION.APPNAME,  RO_APPMODULE.MUUID, RO_MODULE.CNNAME , RO_MODULERES.RESUUID, RO_MODULERES.CNNAME,RO_MODULERES.RESOURCELEVELCODE ")
					.append(" from RO_SYSAPP, RO_APPLICATION ,RO_APPMODULE,RO_MODULE ,RO_MODULERES, RO_APP_APPADMIN")
					.append(" where RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID and  RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID and ")
					.append(" RO_APPMODULE.MUUID =RO_MODULE.MUUID").append(" and  RO_MODULE.MUUID=RO_MODULERES.MUUID ").append(
							"  and RO_SYSAPP.SYSID= ").append(Long.parseLong(condition.trim()))
					.append(" and ").append(
							" RO_MODULE.ENABLED=1 and RO_MODULE.NEEDRIGHT=1 and RO_MODULERES.STATUS='1' and RO_APP_APPADMIN.appuuid=RO_APPLICATION.APPUUID and " +
									"RO_APP_APPADMIN.personuuid='").append(personuuid == null ? null : personuuid.replace("'", "''")).append("'").append(" order by RO_MODULERES.RESOURCELEVELCODE asc");
		}

		return sb.toString();
	}

	/**
	 * Without a setNeedPageScroll call the base answer is used. After setNeedPageScroll(false) the
	 * result is always false, and after setNeedPageScroll(true) it is the base answer, so paging
	 * can be turned off but never forced on.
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
