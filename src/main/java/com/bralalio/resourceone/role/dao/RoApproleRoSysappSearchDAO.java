/*
 * Lists the application roles of one system by joining RO_APPROLE to RO_SYSAPP on APPUUID,
 * returning role id, application, role name and system id. setupFields pairs the four bean
 * properties with those columns, and their setters fire property-change events with the old and
 * new values. The system filter is read from condition, not from sysid.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoApproleRoSysappSearchDAO extends SearchDAO {

	String approleuuid;
	String appuuid;
	String rolename;
	Integer sysid;
	Integer condition;
	
	public String getApproleuuid() {
		return approleuuid;
	}

	public void setApproleuuid(String approleuuid) {
		this.firePropertyChange("approleuuid", this.approleuuid, approleuuid);
		this.approleuuid = approleuuid;
	}

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String appuuid) {
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.firePropertyChange("rolename", this.rolename, rolename);
		this.rolename = rolename;
	}

	public Integer getSysid() {
		return sysid;
	}

	public void setSysid(Integer sysid) {
		this.firePropertyChange("sysid", this.sysid, sysid);
		this.sysid = sysid;
	}

	protected void setupFields() throws DAOException {
		addField("approleuuid", "RO_APPROLE.APPROLEUUID");
		addField("appuuid", "RO_APPROLE.APPUUID");
		addField("rolename", "RO_APPROLE.ROLENAME");
		addField("sysid", "RO_SYSAPP.SYSID");
	};

	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ");
		sb.append("RO_APPROLE.APPROLEUUID,RO_APPROLE.APPUUID,RO_APPROLE.ROLENAME,RO_SYSAPP.SYSID ");
		sb.append("FROM ");
		sb.append("RO_APPROLE,RO_SYSAPP ");
		sb.append("WHERE RO_APPROLE.APPUUID = RO_SYSAPP.APPUUID ");
		sb.append("AND ");
		// Only condition goes into the SQL here, so setCondition must run before the SQL is built,
		// and setCondition fires no property change. For example, setCondition(7) gives
		// "RO_SYSAPP.SYSID = 7".
		sb.append("RO_SYSAPP.SYSID = "+this.condition);
		
		return sb.toString();
	}

	public Integer getCondition() {
		return condition;
	}

	public void setCondition(Integer condition) {
		this.condition = condition;
	}
}
