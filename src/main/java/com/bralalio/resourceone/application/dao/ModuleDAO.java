/*
 * Maps one row of RO_MODULE to fourteen bean properties, the same columns AppModuleSearchDAO
 * selects from RO_MODULE when listing an application's modules. setupFields registers every
 * property against its column, sets the table and makes muuid the single key. Unlike AppGroupDAO,
 * no column is marked auto-incremented. Each setter reports the old and new value through
 * firePropertyChange and only then stores the new value.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ModuleDAO extends DAO {

	/**
	 * The only key registered in setupFields; it is not registered as auto-incremented or through
	 * addUUID.
	 */
	private String muuid;
	private String cnname;
	private String enname;
	private String navurl;
	private java.lang.Integer serialindex;
	private java.lang.Integer leftframeenabled;
	/**
	 * Held as an Integer; the allenabledmodules query in AppModuleSearchDAO keeps only rows whose
	 * ENABLED column equals 1.
	 */
	private java.lang.Integer enabled;
	private java.lang.Integer needright;
	private java.lang.Integer adminflag;
	private String memo;
	private java.sql.Timestamp createtime;
	private String developer;
	private String leftfirst;
	private String helpurl;

	public ModuleDAO() {

	}

	public String getMuuid()
	{
		return this.muuid;
	}

	public String getCnname()
	{
		return this.cnname;
	}

	public String getEnname()
	{
		return this.enname;
	}

	public String getNavurl()
	{
		return this.navurl;
	}

	public java.lang.Integer getSerialindex()
	{
		return this.serialindex;
	}

	public java.lang.Integer getLeftframeenabled()
	{
		return this.leftframeenabled;
	}

	public java.lang.Integer getEnabled()
	{
		return this.enabled;
	}

	public java.lang.Integer getNeedright()
	{
		return this.needright;
	}

	public java.lang.Integer getAdminflag()
	{
		return this.adminflag;
	}

	public String getMemo()
	{
		return this.memo;
	}

	public java.sql.Timestamp getCreatetime()
	{
		return this.createtime;
	}

	public String getDeveloper()
	{
		return this.developer;
	}

	public void setMuuid(String muuid)
	{
		// Notify before assigning, since the old value passed here is read from the field;
		// reversing the two lines would report the new value twice.
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	public void setCnname(String cnname)
	{
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public void setEnname(String enname)
	{
		this.firePropertyChange("enname", this.enname, enname);
		this.enname = enname;
	}

	public void setNavurl(String navurl)
	{
		this.firePropertyChange("navurl", this.navurl, navurl);
		this.navurl = navurl;
	}

	public void setSerialindex(java.lang.Integer serialindex)
	{
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	public void setLeftframeenabled(java.lang.Integer leftframeenabled)
	{
		this.firePropertyChange("leftframeenabled", this.leftframeenabled, leftframeenabled);
		this.leftframeenabled = leftframeenabled;
	}

	public void setEnabled(java.lang.Integer enabled)
	{
		this.firePropertyChange("enabled", this.enabled, enabled);
		this.enabled = enabled;
	}

	public void setNeedright(java.lang.Integer needright)
	{
		this.firePropertyChange("needright", this.needright, needright);
		this.needright = needright;
	}

	public void setAdminflag(java.lang.Integer adminflag)
	{
		this.firePropertyChange("adminflag", this.adminflag, adminflag);
		this.adminflag = adminflag;
	}

	public void setMemo(String memo)
	{
		this.firePropertyChange("memo", this.memo, memo);
		this.memo = memo;
	}

	public void setCreatetime(java.sql.Timestamp createtime)
	{
		// createtime is a java.sql.Timestamp, the JDBC type for a date-and-time column, and is
		// stored as given.
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	public void setDeveloper(String developer)
	{
		this.firePropertyChange("developer", this.developer, developer);
		this.developer = developer;
	}

	protected void setupFields() throws DAOException {

		// Each first argument is the bean property name and the second is the RO_MODULE column;
		// the property names match the names the setters pass to firePropertyChange.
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
		this.addField("helpurl", "HELPURL");

		this.setTableName("RO_MODULE");
		// Only muuid is a key, so a module row is identified by its muuid alone; RO_APPMODULE and
		// RO_MODULERELATION are joined to modules on this same column.
		this.addKey("muuid");

	}

	public String getLeftfirst() {
		return leftfirst;
	}

	public void setLeftfirst(String leftfirst) {
		// Same notify-then-assign order as the other setters, so firePropertyChange receives the
		// previous leftfirst value.
		this.firePropertyChange("leftfirst", this.leftfirst, leftfirst);
		this.leftfirst = leftfirst;

	}
	/**
	 * 模块帮助url
	 * @return 模块帮助url
	 */
	public String getHelpurl() {
		return helpurl;
	}
	/**
	 * 设置模块帮助url
	 * @param helpurl 模块帮助url
	 */
	public void setHelpurl(String helpurl) {
		this.firePropertyChange("helpurl", this.helpurl, helpurl);
		this.helpurl = helpurl;
	}

}
