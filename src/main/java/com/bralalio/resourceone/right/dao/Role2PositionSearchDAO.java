/*
 * Search holder that joins RO_ROLE with RO_POSITION_ROLE for one system. Each result row carries a
 * role's details together with a position code linked to that role. The setters only store values.
 * getSearchSQL reads sysid when it is called, so the system must be set first. setupFields pairs
 * the properties with qualified columns in the same order as the SELECT list.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class Role2PositionSearchDAO extends SearchDAO {
	private Integer roleid;

	private Integer sysid;

	private String cnname;

	private String roledesc;

	private String status;

	private java.sql.Timestamp createtime;

	private Integer sequenceno;

	/**
	 * Filled from RO_POSITION_ROLE.PCODE. On this link the position side is a String code, while
	 * the other link searches use Integer ids.
	 */
	private String pcode;

   

	public Integer getRoleid() {
		return roleid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public String getCnname() {
		return cnname;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public String getStatus() {
		return status;
	}

	public java.sql.Timestamp getCreatetime() {
		return createtime;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public String getPcode() {
		return pcode;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreatetime(java.sql.Timestamp createtime) {
		this.createtime = createtime;
	}

	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	/**
	 * Example: sysid 12 gives text ending in "WHERE RO_POSITION_ROLE.ROLEID = RO_ROLE.ROLEID AND
	 * RO_ROLE.SYSID = 12". The number is written into the text itself. A null sysid turns the last
	 * condition into SYSID = null, which selects nothing.
	 */
	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT").append(" ").append(
						"RO_ROLE.ROLEID,RO_ROLE.SYSID,RO_ROLE.CNNAME,RO_ROLE.ROLEDESC,RO_ROLE.STATUS,RO_ROLE.CREATETIME,RO_ROLE.SEQUENCENO,RO_POSITION_ROLE.PCODE,RO_POSITION_ROLE.ROLEID,RO_POSITION_ROLE.CREATETIME").append(" ").append(
						"FROM").append(" ").append("RO_ROLE,RO_POSITION_ROLE")
				.append(" ").append("WHERE").append(" ").append(
						"RO_POSITION_ROLE.ROLEID = RO_ROLE.ROLEID AND RO_ROLE.SYSID = ").append(sysid);
			
		return sb.toString();
	}

	protected void setupFields() throws DAOException {
		addField("roleid", "RO_ROLE.ROLEID");
		addField("sysid", "RO_ROLE.SYSID");
		addField("cnname", "RO_ROLE.CNNAME");
		addField("roledesc", "RO_ROLE.ROLEDESC");
		addField("status", "RO_ROLE.STATUS");
		addField("createtime", "RO_ROLE.CREATETIME");
		addField("sequenceno", "RO_ROLE.SEQUENCENO");

		// The position-link columns follow the RO_ROLE ones, matching the order of the SELECT
		// list.
		addField("pcode", "RO_POSITION_ROLE.PCODE");
		addField("roleid", "RO_POSITION_ROLE.ROLEID");
		addField("createtime", "RO_POSITION_ROLE.CREATETIME");
	
		addKey("RO_ROLE.roleid");
	}
}
