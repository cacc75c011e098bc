/*
 * Lists, for one system, each application role right together with the module and application that
 * its resource belongs to. setupFields pairs each property name with a qualified column from the
 * select list in getSearchSQL. The join runs from RO_APPROLERIGHT through RO_MODULERES and
 * RO_APPMODULE to RO_SYSAPP. The only filter is the system id held in sysid, so setSysid must be
 * called before the search SQL is built.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoAppmoduleApprolerightModuleresSysappSearchDAO extends SearchDAO {

	String appuuid;

	Integer sysid;

	String muuid;

	String approleuuid;

	String resuuid;

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String appuuid) {
		// firePropertyChange runs before the assignment, so it receives the previous value
		// straight from the field.
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public void setSysid(Integer sysid) {
		this.firePropertyChange("sysid", this.sysid, sysid);
		this.sysid = sysid;
	}

	public String getMuuid() {
		return muuid;
	}

	public void setMuuid(String muuid) {
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	public String getApproleuuid() {
		return approleuuid;
	}

	public void setApproleuuid(String approleuuid) {
		this.firePropertyChange("approleuuid", this.approleuuid, approleuuid);
		this.approleuuid = approleuuid;
	}

	public String getResuuid() {
		return resuuid;
	}

	public void setResuuid(String resuuid) {
		this.firePropertyChange("resuuid", this.resuuid, resuuid);
		this.resuuid = resuuid;
	}

	protected void setupFields() throws DAOException {
		addField("appuuid", "RO_SYSAPP.APPUUID");
		addField("sysid", "RO_SYSAPP.SYSID");
		addField("muuid", "RO_APPMODULE.MUUID");
		addField("approleuuid", "RO_APPROLERIGHT.APPROLEUUID");
		addField("resuuid", "RO_APPROLERIGHT.RESUUID");
	};

	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ");
		sb
				.append("RO_SYSAPP.APPUUID,RO_SYSAPP.SYSID,RO_APPMODULE.MUUID,RO_APPROLERIGHT.APPROLEUUID,RO_APPROLERIGHT.RESUUID ");
		sb.append("FROM ");
		sb.append("RO_APPMODULE,RO_APPROLERIGHT,RO_MODULERES,RO_SYSAPP ");
		sb.append(" WHERE ");
		sb
				.append(" RO_APPROLERIGHT.RESUUID=RO_MODULERES.RESUUID ");
		sb.append(" AND ");
		sb.append(" RO_MODULERES.MUUID = RO_APPMODULE.MUUID ");
		sb.append(" AND ");
		sb.append(" RO_APPMODULE.APPUUID = RO_SYSAPP.APPUUID ");
		sb.append(" AND ");
		// Concatenation writes the Integer as decimal text, so sysid 12 gives "RO_SYSAPP.SYSID =
		// 12". No other property narrows the rows.
		sb.append(" RO_SYSAPP.SYSID = " + this.sysid);
		
		return sb.toString();
	}
}
