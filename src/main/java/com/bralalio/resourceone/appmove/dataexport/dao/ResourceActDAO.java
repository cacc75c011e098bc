/*
 * Holds one RO_RESACT row with six properties: an Integer actid that setupFields registers as the
 * key, and five String properties, of which resuuid uses the RESUUID column name that ModuleResDAO
 * registers as its key.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ResourceActDAO extends DAO {
	/**
	 * Integer, so actid may be null; unlike mgid, no setAutoIncremented call is made for it.
	 */
	private Integer actid;

	private String resuuid;

	private String actname;

	private String actcode;

	private String acturl;

	private String remark;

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

	/**
	 * Changing actid changes the key value, since setupFields registers actid as the key.
	 */
	public void setActid(Integer actid) {
		this.firePropertyChange("actid", this.actid, actid);
		this.actid = actid;
	}

	public void setResuuid(String resuuid) {
		this.firePropertyChange("resuuid", this.resuuid, resuuid);
		this.resuuid = resuuid;
	}

	public void setActname(String actname) {
		this.firePropertyChange("actname", this.actname, actname);
		this.actname = actname;
	}

	public void setActcode(String actcode) {
		this.firePropertyChange("actcode", this.actcode, actcode);
		this.actcode = actcode;
	}

	public void setActurl(String acturl) {
		this.firePropertyChange("acturl", this.acturl, acturl);
		this.acturl = acturl;
	}

	public void setRemark(String remark) {
		this.firePropertyChange("remark", this.remark, remark);
		this.remark = remark;
	}

	/**
	 * The table name is set after the six fields and before the key, the same order the other
	 * classes here use when they register a key.
	 */
	protected void setupFields() throws DAOException {
		this.addField("actid", "ACTID");
		this.addField("resuuid", "RESUUID");
		this.addField("actname", "ACTNAME");
		this.addField("actcode", "ACTCODE");
		this.addField("acturl", "ACTURL");
		this.addField("remark", "REMARK");
		// 设置表名
		this.setTableName("RO_RESACT");
		this.addKey("actid");
	}
}
