/*
 * Maps one row of RO_POSITION: a position code, the UUID of the organisation it belongs to, a name
 * and a remark. Setters fire a property change with old and new value before storing, and
 * setupFields binds each property to its column and declares the key.
 */
package com.bralalio.resourceone.position.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PositionDAO extends DAO {
	private String pCode;

	private String orgUuid;

	private String pname;

	private String remark;

	public String getPCode() {
		return pCode;
	}

	public String getOrgUuid() {
		return orgUuid;
	}

	public String getPname() {
		return pname;
	}

	public String getRemark() {
		return remark;
	}

	public void setPCode(String pCode) {
		this.firePropertyChange("pCode", this.pCode, pCode);
		this.pCode = pCode;
	}

	public void setOrgUuid(String orgUuid) {
		this.firePropertyChange("orgUuid", this.orgUuid, orgUuid);
		this.orgUuid = orgUuid;
	}

	public void setPname(String pname) {
		this.firePropertyChange("pname", this.pname, pname);
		this.pname = pname;
	}

	public void setRemark(String remark) {
		this.firePropertyChange("remark", this.remark, remark);
		this.remark = remark;
	}

	protected void setupFields() throws DAOException {
		this.addField("pCode", "PCODE");
		// The column name is built by concatenation and resolves to ORGUUID.
		this.addField("orgUuid", "ORG" + "UUID");
		this.addField("pname", "PNAME");
		this.addField("remark", "REMARK");
		this.setTableName("RO_POSITION");
		this.addKey("PCODE");
	}

}
