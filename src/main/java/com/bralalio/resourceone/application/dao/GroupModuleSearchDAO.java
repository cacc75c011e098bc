/*
 * Lists RO_MODULERELATION rows joined to their RO_MODULE rows, either for one mgid or for all of
 * them. Both forms keep only modules whose RO_MODULE enabled column is 1 and order the rows by
 * RO_MODULE serialindex. Callers set way, and also mgid for the single form, before getSearchSQL
 * builds the query. setupFields maps each property to its qualified column. Setters only store
 * values.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class GroupModuleSearchDAO extends SearchDAO {

	public GroupModuleSearchDAO() {

	}
	public java.lang.Integer mgid;
	public String muuid;
	public String displayname;
	public java.lang.Integer serialindex;
	public java.lang.Integer enabled;
	public String cnname;
	public String helpurl;
	public String memo;
	/**
	 * Selects the query form by a case-insensitive match; it must be non-null when getSearchSQL
	 * runs, since equalsIgnoreCase is called on it.
	 */
	public String way;

	protected String getSearchSQL(){

		// Returned empty when way is neither modulesinmg nor allgroupmodules.
		String strSQL = "";

		if(this.way.equalsIgnoreCase("modulesinmg"))
		{
			// mgid is concatenated as its decimal text; for example, mgid 3 gives
			// ro_modulerelation.mgid=3.
			strSQL = "SELECT ro_modulerelation.mgid, ro_modulerelation.muuid, ro_modulerelation.displayname, ro_modulerelation.serialindex,ro_modulerelation.ENABLED, ro_module.cnname,ro_module.helpurl,ro_module.memo FROM ro_module JOIN ro_modulerelation ON ro_module.muuid = ro_modulerelation.muuid  where ro_modulerelation.mgid="+this.mgid+" and ro_module.enabled=1" + " order by ro_module.serialindex";

		}
		//获取所有组的模块
		if(this.way.equalsIgnoreCase("allgroupmodules"))
		{
			// Same select list and join without the mgid condition, so mgid is not needed for this
			// form.
			strSQL = "SELECT ro_modulerelation.mgid, ro_modulerelation.muuid, ro_modulerelation.displayname, ro_modulerelation.serialindex,ro_modulerelation.ENABLED, ro_module.cnname,ro_module.helpurl,ro_module.memo FROM ro_module JOIN ro_modulerelation ON ro_module.muuid = ro_modulerelation.muuid  where ro_module.enabled=1" + " order by ro_module.serialindex";

		}


		return strSQL;

	}

	public java.lang.Integer getMgid()
	{
		return this.mgid;
	}
	public String getMuuid()
	{
		return this.muuid;
	}
	public String getDisplayname()
	{
		return this.displayname;
	}
	public java.lang.Integer getSerialindex()
	{
		return this.serialindex;
	}
	public java.lang.Integer getEnabled()
	{
		return this.enabled;
	}

	public String getCnname()
	{
		return this.cnname;
	}

	public void setMgid(java.lang.Integer mgid)
	{
		this.mgid=mgid;
	}
	public void setMuuid(String muuid)
	{
		this.muuid=muuid;
	}
	public void setDisplayname(String displayname)
	{
		this.displayname=displayname;
	}
	public void setSerialindex(java.lang.Integer serialindex)
	{
		this.serialindex=serialindex;
	}
	public void setEnabled(java.lang.Integer enabled)
	{
		this.enabled=enabled;
	}
	public void setCnname(String cnname)
	{
		this.cnname=cnname;
	}

	protected void setupFields() throws DAOException {
		this.addField("mgid", "RO_MODULERELATION.MGID");
		this.addField("muuid", "RO_MODULERELATION.MUUID");
		this.addField("displayname", "RO_MODULERELATION.DISPLAYNAME");
		this.addField("serialindex", "RO_MODULERELATION.SERIALINDEX");
		// Maps to the relation's ENABLED column, matching the select list, not to the RO_MODULE
		// enabled column that the query filters on.
		this.addField("enabled", "RO_MODULERELATION.ENABLED");
		this.addField("cnname", "RO_MODULE.CNNAME");
		this.addField("helpurl","RO_MODULE.HELPURL");
		this.addField("memo","RO_MODULE.MEMO");

	}



	public void setWay(String way) {
		this.way = way;
	}
	public String getHelpurl() {
		return helpurl;
	}

	public String getMemo() {
		return memo;
	}

	public void setHelpurl(String helpurl) {
		this.helpurl = helpurl;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
