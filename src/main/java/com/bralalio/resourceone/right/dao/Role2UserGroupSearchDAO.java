/*
 * Search holder that joins RO_ROLE with RO_GRPROLE for a single system. Each result pairs a role's
 * details with a group id it is linked to. Values go in through plain setters with no change
 * events. sysid is read when getSearchSQL builds its text, so it has to be set before the search
 * runs.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class Role2UserGroupSearchDAO extends SearchDAO {
	private Integer roleid;

	private Integer sysid;

	private String cnname;

	private String roledesc;

	private String status;

	private java.sql.Timestamp createtime;

	private Integer sequenceno;

	private Integer grpid;

	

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

	public Integer getGrpid() {
		return grpid;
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

	public void setGrpid(Integer grpid) {
		this.grpid = grpid;
	}

	

	/**
	 * With sysid 4 the condition reads "RO_ROLE.ROLEID = RO_GRPROLE.ROLEID AND RO_ROLE.SYSID=4". A
	 * role linked to three groups yields three rows, one per matching RO_GRPROLE row. A null sysid
	 * becomes SYSID=null, which matches nothing.
	 */
	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT").append(" ").append(
						"RO_ROLE.ROLEID,RO_ROLE.SYSID,RO_ROLE.CNNAME,RO_ROLE.ROLEDESC,RO_ROLE.STATUS,RO_ROLE.CREATETIME,RO_ROLE.SEQUENCENO,RO_GRPROLE.ROLEID,RO_GRPROLE.GRPID,RO_GRPROLE.CREATETIME").append(" ").append(
						"FROM").append(" ").append("RO_ROLE,RO_GRPROLE").append(
						" ").append("WHERE").append(" ").append(
						"RO_ROLE.ROLEID = RO_GRPROLE.ROLEID AND RO_ROLE.SYSID=").append(sysid);
			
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

		// The RO_GRPROLE columns follow the RO_ROLE ones in the same order as the SELECT list.
		addField("roleid", "RO_GRPROLE.ROLEID");
		addField("grpid", "RO_GRPROLE.GRPID");
		addField("createtime", "RO_GRPROLE.CREATETIME");

		addKey("RO_ROLE.roleid");
	}
}
