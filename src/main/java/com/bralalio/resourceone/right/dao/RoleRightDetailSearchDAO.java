/*
 * Search holder that joins RO_ROLERIGHT with RO_MODULERES on RESUUID. Each result row carries a
 * role id, a resource uuid and that resource's cnname. Unlike the role searches, its query takes
 * no filter from the bean's fields.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleRightDetailSearchDAO extends SearchDAO {
	private Integer roleid;

	private String resuuid;

	private String cnname;

	

	public Integer getRoleid() {
		return roleid;
	}

	public String getResuuid() {
		return resuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	/**
	 * No bean value enters the text, so every call returns the same string.
	 */
	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT").append(" ").append(
						"RO_ROLERIGHT.ROLEID,RO_ROLERIGHT.RESUUID,RO_MODULERES.RESUUID,RO_MODULERES.CNNAME").append(" ").append(
						"FROM").append(" ").append("RO_ROLERIGHT,RO_MODULERES").append(
						" ").append("WHERE").append(" ").append(
						"RO_ROLERIGHT.RESUUID=RO_MODULERES.RESUUID");
			
		return sb.toString();
	}

	protected void setupFields() throws DAOException {
		addField("roleid", "RO_ROLERIGHT.ROLEID");
		addField("resuuid", "RO_ROLERIGHT.RESUUID");

		addField("resuuid", "RO_MODULERES.RESUUID");
		addField("cnname", "RO_MODULERES.CNNAME");
	
		// One key is named per joined table.
		addKey("RO_ROLERIGHT.id");
		addKey("RO_MODULERES.resuuid");
	}
}
