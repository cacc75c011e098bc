/*
 * Holds one person's display and login preferences for one system and maps them onto
 * RO_PERSON_CUSTOMIZE. The row key is the pair of person id and system id. Setters report each
 * change through firePropertyChange before storing the value. setupFields registers all ten
 * properties with their columns, the table and both key columns for the DAO base class.
 */
package com.bralalio.resourceone.customize.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * No constructor is declared, so the implicit one runs the DAO base constructor, as ApplicationDAO
 * does explicitly.
 */
public class CustomizeDAO extends DAO {
	/**
	 * First half of the row key; together with sysId it identifies one preference row.
	 */
	private java.lang.String personUuId;
	private java.lang.Integer sysId;
	private java.lang.String lastUrl;
	private java.lang.String switchMode; // 切换方式
	private java.lang.String loginMode; // 登录默认模式
	private java.lang.String accessAppUuId;
	private java.lang.String reLoginMode; // 重新登录默认模式
	private java.lang.String fontmode; //字体显示方式
	private java.lang.String menustatus; //菜单显示方式
	/**
	 * Read and written through getIsdefault and setIsdefault, which sit after setupFields. Like
	 * the other fields, it is mapped to its column there.
	 */
	private java.lang.String isdefault;//是否默认
    

	public java.lang.String getPersonUuId() {
		return personUuId;
	}
	public java.lang.Integer getSysId() {
		return sysId;
	}
	public java.lang.String getLastUrl() {
		return lastUrl;
	}
	public java.lang.String getSwitchMode() {
		return switchMode;
	}
	public java.lang.String getLoginMode() {
		return loginMode;
	}
	public java.lang.String getAccessAppUuId() {
		return accessAppUuId;
	}
	public java.lang.String getReLoginMode() {
		return reLoginMode;
	}
	public void setPersonUuId(java.lang.String personUuId) {
		this.firePropertyChange("personUuId", this.personUuId, personUuId);
		this.personUuId = personUuId;
	}
	public void setSysId(java.lang.Integer sysId) {
		this.firePropertyChange("sysId", this.sysId, sysId);
		this.sysId = sysId;
	}
	public void setLastUrl(java.lang.String lastUrl) {
		this.firePropertyChange("lastUrl", this.lastUrl, lastUrl);
		this.lastUrl = lastUrl;
	}
	public void setSwitchMode(java.lang.String switchMode) {
		this.firePropertyChange("switchMode", this.switchMode, switchMode);
		this.switchMode = switchMode;
	}
	public void setLoginMode(java.lang.String loginMode) {
		this.firePropertyChange("loginMode", this.loginMode, loginMode);
		this.loginMode = loginMode;
	}
	public void setAccessAppUuId(java.lang.String accessAppUuId) {
		this.firePropertyChange("accessAppUuId", this.accessAppUuId, accessAppUuId);
		this.accessAppUuId = accessAppUuId;
	}
	public void setReLoginMode(java.lang.String reLoginMode) {
		this.firePropertyChange("reLoginMode", this.reLoginMode, reLoginMode);
		this.reLoginMode = reLoginMode;
	}
	public java.lang.String getFontmode() {
		return fontmode;
	}
	public java.lang.String getMenustatus() {
		return menustatus;
	}
	public void setFontmode(java.lang.String fontmode) {
		this.firePropertyChange("fontmode", this.fontmode, fontmode);
		this.fontmode = fontmode;
	}
	public void setMenustatus(java.lang.String menustatus) {
		this.firePropertyChange("menustatus", this.menustatus, menustatus);
		this.menustatus = menustatus;
	}
	/**
	 * Every declared property is registered once here, including isdefault. A new field needs its
	 * own addField line, or this method does not register it.
	 */
	protected void setupFields() throws DAOException {
		addField("personUuId", "PERSONUUID");
		addField("sysId", "SYSID");
		addField("lastUrl", "LASTURL");
		addField("switchMode", "SWITCHMODE");
		addField("loginMode", "LOGINMODE");
		addField("accessAppUuId", "ACCESSAPPUUID");
		addField("reLoginMode", "RELOGINMODE");
		addField("fontmode", "FONTMODE");
		addField("menustatus", "MENUSTATUS");
		addField("isdefault",  "ISDEFAULT");

		setTableName("RO_PERSON_CUSTOMIZE");
		// The two addKey calls make a composite key of person id and system id.
		addKey("personUUid");
		addKey("sysid");
	}
	public java.lang.String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(java.lang.String isdefault) {
		// As in the other setters, the change is fired with the stored value first, and only then
		// is the field overwritten.
		this.firePropertyChange("isdefault", this.isdefault, isdefault);
		this.isdefault = isdefault;
	}

}
