/*
 * Holds one RO_MODULEGROUP row as eleven properties. appuuid uses the same APPUUID column name as
 * ApplicationDAO and AppModuleDAO, and mgid is both the key and an auto-incremented value. Getters
 * return the fields as stored, and setters report each change through firePropertyChange before
 * the assignment. setupFields registers the columns, names the table, then marks mgid first as the
 * key and then as auto-incremented.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ModuleGroupDAO extends DAO {
	private String appuuid;

	/**
	 * Integer, so mgid can stay null until something sets it.
	 */
	private Integer mgid;

	private String cnname;

	private String enname;

	private String funcurl;

	/**
	 * navurl sits beside funcurl; both are plain strings, and their setters do no checks.
	 */
	private String navurl;

	private Integer leftframeenabled;

	private Integer enabled;

	private Integer adminflag;

	private Integer serialindex;

	private String memo;

	public String getAppuuid() {
		return appuuid;
	}

	public Integer getMgid() {
		return mgid;
	}

	public String getCnname() {
		return cnname;
	}

	public String getEnname() {
		return enname;
	}

	public String getFuncurl() {
		return funcurl;
	}

	public String getNavurl() {
		return navurl;
	}

	public Integer getLeftframeenabled() {
		return leftframeenabled;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public Integer getAdminflag() {
		return adminflag;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public String getMemo() {
		return memo;
	}

	public void setAppuuid(String appuuid) {
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	/**
	 * Changing mgid also changes the value registered as this table's key in setupFields.
	 */
	public void setMgid(Integer mgid) {
		this.firePropertyChange("mgid", this.mgid, mgid);
		this.mgid = mgid;
	}

	public void setCnname(String cnname) {
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.firePropertyChange("enname", this.enname, enname);
		this.enname = enname;
	}

	public void setFuncurl(String funcurl) {
		this.firePropertyChange("funcurl", this.funcurl, funcurl);
		this.funcurl = funcurl;
	}

	public void setNavurl(String navurl) {
		this.firePropertyChange("navurl", this.navurl, navurl);
		this.navurl = navurl;
	}

	public void setLeftframeenabled(Integer leftframeenabled) {
		this.firePropertyChange("leftframeenabled", this.leftframeenabled,
				leftframeenabled);
		this.leftframeenabled = leftframeenabled;
	}

	public void setEnabled(Integer enabled) {
		this.firePropertyChange("enabled", this.enabled, enabled);
		this.enabled = enabled;
	}

	public void setAdminflag(Integer adminflag) {
		this.firePropertyChange("adminflag", this.adminflag, adminflag);
		this.adminflag = adminflag;
	}

	public void setSerialindex(Integer serialindex) {
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	public void setMemo(String memo) {
		this.firePropertyChange("memo", this.memo, memo);
		this.memo = memo;
	}

	protected void setupFields() throws DAOException {
		this.addField("appuuid", "APPUUID");
		this.addField("mgid", "MGID");
		this.addField("cnname", "CNNAME");
		this.addField("enname", "ENNAME");
		this.addField("funcurl", "FUNCURL");
		this.addField("navurl", "NAVURL");
		this.addField("leftframeenabled", "LEFTFRAMEENABLED");
		this.addField("enabled", "ENABLED");
		this.addField("adminflag", "ADMINFLAG");
		this.addField("serialindex", "SERIALINDEX");
		this.addField("memo", "MEMO");
		// 设置表名
		this.setTableName("RO_MODULEGROUP");
		// mgid is registered as the key first and then flagged as auto-incremented; both calls use
		// the property name, not MGID.
		this.addKey("mgid");
		this.setAutoIncremented("mgid");
	}

}
