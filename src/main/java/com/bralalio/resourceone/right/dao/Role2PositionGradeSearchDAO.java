/*
 * Search holder that joins role rows in RO_ROLE with their RO_ROLEORGPOSITION links, limited to
 * one system. Its setters only store values and fire no change events. getSearchSQL writes the
 * current sysid straight into the WHERE clause, so sysid must be set before the search text is
 * built. setupFields pairs each bean property with a table-qualified column name.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class Role2PositionGradeSearchDAO extends SearchDAO {
	private Integer roleid;

	private Integer sysid;

	private String cnname;

	private String roledesc;

	private String status;

	private java.sql.Timestamp createtime;

	private Integer sequenceno;

	private Integer pgid;

	private Integer orgid;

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

	public Integer getPgid() {
		return pgid;
	}

	public Integer getOrgid() {
		return orgid;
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

	public void setPgid(Integer pgid) {
		this.pgid = pgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	

	/**
	 * This is a comma join on ROLEID with a system filter. With sysid 7 the text ends in
	 * "RO_ROLE.ROLEID = RO_ROLEORGPOSITION.ROLEID AND RO_ROLE.SYSID=7". StringBuffer appends a
	 * null sysid as the word null, and in SQL SYSID=null matches no row.
	 */
	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();
		sb
				.append("SELECT")
				.append(" ")
				.append("RO_ROLE.ROLEID,RO_ROLE.SYSID,RO_ROLE.CNNAME,RO_ROLE.ROLEDESC,RO_ROLE.STATUS,RO_ROLE.CREATETIME,RO_ROLE.SEQUENCENO,RO_ROLEORGPOSITION.PGID,RO_ROLEORGPOSITION.ROLEID,RO_ROLEORGPOSITION.ORGID,RO_ROLEORGPOSITION.CREATETIME")
				.append(" ").append("FROM").append(" ").append(
						"RO_ROLE,RO_ROLEORGPOSITION").append(" ").append(
						"WHERE").append(" ").append(
						"RO_ROLE.ROLEID = RO_ROLEORGPOSITION.ROLEID AND RO_ROLE.SYSID=").append(sysid);
			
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

		// The link-table columns come after the seven RO_ROLE columns, in the same order as the
		// SELECT list in getSearchSQL.
		addField("pgid", "RO_ROLEORGPOSITION.PGID");
		addField("roleid", "RO_ROLEORGPOSITION.ROLEID");
		addField("orgid", "RO_ROLEORGPOSITION.ORGID");
		addField("createtime", "RO_ROLEORGPOSITION.CREATETIME");
		
		addKey("RO_ROLE.roleid");
	}
}
