/*
 * Finds the applications that each role of one system reaches through its role rights, walking
 * from RO_ROLERIGHT through RO_MODULERES and RO_APPMODULE to RO_SYSAPP. The system id arrives as
 * text through setCondition and is parsed when the SQL is built.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleAppRelationSearchDAO extends SearchDAO {

	private Integer roleid;

	private String appuuid;

	private String condition;

	protected void setupFields() throws DAOException {
		addField("roleid", "RO_ROLE.ROLEID");

		addField("appuuid", "RO_APPMODULE.APPUUID");

		addKey("RO_ROLE.roleid");
	}

	protected String getSearchSQL() {
		// DISTINCT keeps one row per role and application even when a role holds rights on several
		// resources of that application. condition must hold a number: trim fails on null, and
		// parseLong throws NumberFormatException on text such as "" or "abc".
		return "SELECT DISTINCT RO_ROLE.ROLEID,RO_APPMODULE.APPUUID " + "FROM "
				+ "RO_ROLERIGHT, " + "RO_ROLE , " + "RO_APPMODULE , "
				+ "RO_MODULERES , " + "RO_SYSAPP " + "WHERE "
				+ "RO_ROLERIGHT.ROLEID=RO_ROLE.ROLEID " + "AND "
				+ "RO_ROLERIGHT.RESUUID = RO_MODULERES.RESUUID " + "AND "
				+ "RO_MODULERES.MUUID = RO_APPMODULE.MUUID " + "AND "
				+ "RO_APPMODULE.APPUUID = RO_SYSAPP.APPUUID " + "AND "
				+ "RO_SYSAPP.SYSID = RO_ROLE.SYSID " + "AND "
				+ "RO_ROLE.SYSID=" + Long.parseLong(condition.trim());
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public String getAppuuid() {
		return appuuid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

}
