/*
 * Search holder over RO_ROLE joined with RO_ROLERIGHT on ROLEID. Unlike the other search holders
 * here, its setters fire property change events before storing. roleid2 is mapped to
 * RO_ROLERIGHT.ROLEID and roleid to RO_ROLE.ROLEID, which keeps the two columns on separate
 * properties.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleRightSearchDAO extends SearchDAO {
	private String resuuid;

	private Integer roleid2;

	private Integer roleid;

	private Integer sysid;

	

	public String getResuuid() {
		return resuuid;
	}

	public void setResuuid(String resuuid) {
		this.firePropertyChange("resuuid", this.resuuid, resuuid);
		this.resuuid = resuuid;
	}

	public Integer getRoleid2() {
		return roleid2;
	}

	/**
	 * Fires the change with the field's old value before overwriting it, as the other setters in
	 * this class do.
	 */
	public void setRoleid2(Integer roleid2) {
		this.firePropertyChange("roleid2", this.roleid2, roleid2);
		this.roleid2 = roleid2;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.firePropertyChange("roleid", this.roleid, roleid);
		this.roleid = roleid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public void setSysid(Integer sysid) {
		this.firePropertyChange("sysid", this.sysid, sysid);
		this.sysid = sysid;
	}

	

	protected void setupFields() throws DAOException {
		addField("resuuid","RO_ROLERIGHT.RESUUID");
		addField("roleid2","RO_ROLERIGHT.ROLEID");

		addField("roleid","RO_ROLE.ROLEID");
		addField("sysid","RO_ROLE.SYSID");
	
	}

	/**
	 * Selects only SYSID and RESUUID. The join yields one row per RO_ROLERIGHT entry with a
	 * matching role, so a role with five rights gives five rows. No system filter is added here.
	 */
	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();

		// Each piece ends in a space and FROM and WHERE also start with one, giving double spaces
		// that SQL ignores.
		sb.append("SELECT").append(" ");
		sb.append("RO_ROLE.SYSID,RO_ROLERIGHT.RESUUID").append(" ");
		sb.append(" FROM").append(" ");
		sb.append("RO_ROLE,RO_ROLERIGHT").append(" ");
		sb.append(" WHERE").append(" ");
		sb.append("RO_ROLERIGHT.ROLEID=RO_ROLE.ROLEID").append(" ");
		return sb.toString();
	}
}
