/*
 * Runs one of two fixed queries on RO_RESACT, chosen by setWay. The all mode returns every ACTID,
 * and maxid returns the largest one aliased as ACTID so that it fills the actid property. Setters
 * assign without change events, and the other mapped properties are not used as filters by either
 * query.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class ResourceActSearchDAO extends SearchDAO{

	private Integer actid;
	private String resuuid;
	private String actname;
	private String actcode;
	private String acturl;
	private String remark;
	/**
	 * Starts empty, so an unset or unknown mode yields an empty SQL string; the mode is matched
	 * ignoring case.
	 */
	private String way="";
	
	protected String getSearchSQL(){
		String sql="";
		if(way.equalsIgnoreCase("all")){
			sql="SELECT ACTID FROM RO_RESACT";
		}
		if(way.equalsIgnoreCase("maxid")){
			// On an empty table MAX yields NULL, so actid comes back null rather than 0.
			sql="SELECT MAX(ACTID) AS ACTID FROM RO_RESACT";
		}
		
		return sql;
	}
	
	public Integer getActid() {
		return actid;
	}

	public String getResuuid() {
		return resuuid;
	}

	public String getActname() {
		return actname;
	}

	public String getActcode() {
		return actcode;
	}

	public String getActurl() {
		return acturl;
	}

	public String getRemark() {
		return remark;
	}

	public void setActid(Integer actid) {
		this.actid = actid;
	}

	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public void setActcode(String actcode) {
		this.actcode = actcode;
	}

	public void setActurl(String acturl) {
		this.acturl = acturl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	protected void setupFields() throws DAOException {
		addField("actid", "ACTID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("resuuid", "RESUUID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("actname", "ACTNAME"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("actcode", "ACTCODE"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("acturl", "ACTURL"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("remark", "REMARK"); //$NON-NLS-1$ //$NON-NLS-2$
        setTableName("RO_RESACT"); //$NON-NLS-1$
        // Qualified key form RO_RESACT.actid, as in ModuleResourceSearchDAO.
        this.addKey("RO_RESACT.actid"); //$NON-NLS-1$
	}

	public void setWay(String way) {
		this.way = way;
	}
}
