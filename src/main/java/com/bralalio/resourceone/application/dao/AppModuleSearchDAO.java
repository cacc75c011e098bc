/*
 * Lists the modules linked to one application by joining RO_APPMODULE to RO_MODULE and reading the
 * module columns back into bean properties. Callers set way and appuuid, and optionally cnname,
 * before the search runs. getSearchSQL builds the query text from those values, and setupFields
 * maps each property to the qualified RO_MODULE column that the query selects. No table name is
 * set here, so the FROM clause comes only from getSearchSQL. Setters just store values, with no
 * firePropertyChange call as in the DAO classes.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class AppModuleSearchDAO extends SearchDAO {

	private String muuid;
	private String cnname;
	private String enname;
	private String navurl;
	private java.lang.Integer serialindex;
	private java.lang.Integer leftframeenabled;
	private java.lang.Integer enabled;
	private java.lang.Integer needright;
	private java.lang.Integer adminflag;
	private String memo;
	private java.sql.Timestamp createtime;
	private String developer;
	/**
	 * Chooses the query in getSearchSQL; it must be non-null there, since equalsIgnoreCase is
	 * called on it.
	 */
	private String way;
	/**
	 * The application whose modules are listed; it is escaped and quoted into both query forms.
	 */
	private String appuuid;
	private String leftfirst;
	private String helpurl;

	public AppModuleSearchDAO() {

	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// For example, it's becomes it''s. A null input stays null, and string concatenation then
		// writes the four letters null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	protected String getSearchSQL(){

		// Stays empty, and is returned as an empty string, when way matches neither allmodules nor
		// allenabledmodules; the match ignores case.
		String strSQL = "";

		if(this.way.equalsIgnoreCase("allmodules"))
		{
			strSQL = "SELECT  RO_MODULE.muuid,RO_MODULE.cnname,RO_MODULE.enname,RO_MODULE.navurl,RO_MODULE.serialindex,RO_MODULE.leftframeenabled,RO_MODULE.enabled, RO_MODULE.needright,RO_MODULE.adminflag,RO_MODULE.memo,RO_MODULE.createtime,RO_MODULE.developer,RO_MODULE.leftfirst,RO_MODULE.HELPURL FROM ro_appmodule JOIN ro_module\tON RO_MODULE.muuid = RO_APPMODULE.muuid WHERE RO_APPMODULE.appuuid = '"+escapeSql(appuuid)+"'";
			// The cnname filter applies only in the allmodules branch. The value is wrapped in %
			// signs so it matches anywhere in the name; for example, log gives like '%log%'.
			if (cnname !=null)
			{
				strSQL = strSQL + " AND RO_MODULE.cnname like '%" +escapeSql(cnname)+"%'";
			}
			// Appended after the optional filter because ORDER BY must follow the WHERE
			// conditions.
			strSQL = strSQL +" ORDER BY RO_MODULE.serialindex";
		}

		if(this.way.equalsIgnoreCase("allenabledmodules"))
		{
			// Same select list and join as above, but keeps only modules whose enabled column is 1
			// and takes no name filter.
			strSQL = "SELECT  RO_MODULE.muuid,RO_MODULE.cnname,RO_MODULE.enname,RO_MODULE.navurl,RO_MODULE.serialindex,RO_MODULE.leftframeenabled,RO_MODULE.enabled, RO_MODULE.needright,RO_MODULE.adminflag,RO_MODULE.memo,RO_MODULE.createtime,RO_MODULE.developer,RO_MODULE.leftfirst,RO_MODULE.HELPURL FROM ro_appmodule JOIN ro_module\tON RO_MODULE.muuid = RO_APPMODULE.muuid WHERE RO_APPMODULE.appuuid = '"+escapeSql(appuuid)+"' and RO_MODULE.enabled=1"+" ORDER BY RO_MODULE.serialindex";
		}

		return strSQL;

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
		this.muuid = muuid;
	}

	public void setCnname(String cnname)
	{
		this.cnname = cnname;
	}

	public void setEnname(String enname)
	{
		this.enname = enname;
	}

	public void setNavurl(String navurl)
	{
		this.navurl = navurl;
	}

	public void setSerialindex(java.lang.Integer serialindex)
	{
		this.serialindex = serialindex;
	}

	public void setLeftframeenabled(java.lang.Integer leftframeenabled)
	{
		this.leftframeenabled = leftframeenabled;
	}

	public void setEnabled(java.lang.Integer enabled)
	{
		this.enabled = enabled;
	}

	public void setNeedright(java.lang.Integer needright)
	{
		this.needright = needright;
	}

	public void setAdminflag(java.lang.Integer adminflag)
	{
		this.adminflag = adminflag;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public void setCreatetime(java.sql.Timestamp createtime)
	{
		this.createtime = createtime;
	}

	public void setDeveloper(String developer)
	{
		this.developer = developer;
	}

	protected void setupFields() throws DAOException {

		// Names are qualified with RO_MODULE to match the select list, whose columns come from the
		// joined RO_MODULE table and appear in this same order.
		this.addField("muuid", "RO_MODULE.MUUID");
		this.addField("cnname", "RO_MODULE.CNNAME");
		this.addField("enname", "RO_MODULE.ENNAME");
		this.addField("navurl", "RO_MODULE.NAVURL");
		this.addField("serialindex", "RO_MODULE.SERIALINDEX");
		this.addField("leftframeenabled", "RO_MODULE.LEFTFRAMEENABLED");
		this.addField("enabled", "RO_MODULE.ENABLED");
		this.addField("needright", "RO_MODULE.NEEDRIGHT");
		this.addField("adminflag", "RO_MODULE.ADMINFLAG");
		this.addField("memo", "RO_MODULE.MEMO");
		this.addField("createtime", "RO_MODULE.CREATETIME");
		this.addField("developer", "RO_MODULE.DEVELOPER");
		this.addField("leftfirst", "RO_MODULE.LEFTFIRST");
		this.addField("helpurl", "RO_MODULE.HELPURL");

	}

	public void setWay(String way) {
		this.way = way;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

	public String getLeftfirst() {
		return leftfirst;
	}

	public void setLeftfirst(String leftfirst) {
		this.leftfirst = leftfirst;
	}

	public String getHelpurl() {
		return helpurl;
	}

	public void setHelpurl(String helpurl) {
		this.helpurl = helpurl;
	}
}
