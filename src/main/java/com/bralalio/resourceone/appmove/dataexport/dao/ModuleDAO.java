/*
 * Holds one RO_MODULE row as thirteen properties: Strings for text columns, Integers for the
 * numeric ones and a Timestamp for createtime. Each setter sends the property name, the old value
 * and the new value through firePropertyChange before storing the new value. setupFields lists
 * every property with its column, sets the table name and registers muuid as the key; the names
 * passed there are the same strings the setters pass to firePropertyChange.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class ModuleDAO extends DAO {
	private String muuid;

	private String cnname;

	private String enname;

	private String navurl;

	private Integer serialindex;

	/**
	 * This and the next three Integer fields can each hold null, since they are boxed rather than
	 * int.
	 */
	private Integer leftframeenabled;

	private Integer enabled;

	private Integer needright;

	private Integer adminflag;

	private String memo;

	private Timestamp createtime;

	private String developer;

	/**
	 * leftfirst is declared as a String, not an Integer like leftframeenabled, so callers set it
	 * with text.
	 */
	private String leftfirst;

	public String getMuuid() {
		return muuid;
	}

	public String getCnname() {
		return cnname;
	}

	public String getEnname() {
		return enname;
	}

	public String getNavurl() {
		return navurl;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public Integer getLeftframeenabled() {
		return leftframeenabled;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public Integer getNeedright() {
		return needright;
	}

	public Integer getAdminflag() {
		return adminflag;
	}

	public String getMemo() {
		return memo;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getLeftfirst() {
		return leftfirst;
	}

	public void setMuuid(String muuid) {
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	public void setCnname(String cnname) {
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.firePropertyChange("enname", this.enname, enname);
		this.enname = enname;
	}

	public void setNavurl(String navurl) {
		this.firePropertyChange("navurl", this.navurl, navurl);
		this.navurl = navurl;
	}

	public void setSerialindex(Integer serialindex) {
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	/**
	 * The call is wrapped over two lines but, like every setter here, passes the property name,
	 * the value still in the field and the new value.
	 */
	public void setLeftframeenabled(Integer leftframeenabled) {
		this.firePropertyChange("leftframeenabled", this.leftframeenabled,
				leftframeenabled);
		this.leftframeenabled = leftframeenabled;
	}

	public void setEnabled(Integer enabled) {
		this.firePropertyChange("enabled", this.enabled, enabled);
		this.enabled = enabled;
	}

	public void setNeedright(Integer needright) {
		this.firePropertyChange("needright", this.needright, needright);
		this.needright = needright;
	}

	public void setAdminflag(Integer adminflag) {
		this.firePropertyChange("adminflag", this.adminflag, adminflag);
		this.adminflag = adminflag;
	}

	public void setMemo(String memo) {
		this.firePropertyChange("memo", this.memo, memo);
		this.memo = memo;
	}

	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	public void setDeveloper(String developer) {
		this.firePropertyChange("developer", this.developer, developer);
		this.developer = developer;
	}

	public void setLeftfirst(String leftfirst) {
		this.firePropertyChange("leftfirst", this.leftfirst, leftfirst);
		this.leftfirst = leftfirst;
	}

	/**
	 * Thirteen properties are registered here, one for each field declared above, in the same
	 * order as the declarations.
	 */
	protected void setupFields() throws DAOException {
		this.addField("muuid", "MUUID");
		this.addField("cnname", "CNNAME");
		this.addField("enname", "ENNAME");
		this.addField("navurl", "NAVURL");
		this.addField("serialindex", "SERIALINDEX");
		this.addField("leftframeenabled", "LEFTFRAMEENABLED");
		this.addField("enabled", "ENABLED");
		this.addField("needright", "NEEDRIGHT");
		this.addField("adminflag", "ADMINFLAG");
		this.addField("memo", "MEMO");
		this.addField("createtime", "CREATETIME");
		this.addField("developer", "DEVELOPER");
		this.addField("leftfirst", "LEFTFIRST");
		// 设置表名
		this.setTableName("RO_MODULE");
		// Registers the key by its property name, muuid, not by its column name.
		this.addKey("muuid");
	}
}
