/*
 * Maps one row of RO_MODULERELATION, which links an mgid to a muuid with its own display name,
 * serial index and enabled flag. setupFields registers the five columns and sets MGID and MUUID as
 * a two-part key. Each setter reports the old and new value through firePropertyChange before
 * assigning. GroupModuleSearchDAO reads the same table joined to RO_MODULE.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class GroupModuleDAO extends DAO {

	public GroupModuleDAO() {

	}
	/**
	 * The fields are public, so code can also change them directly, bypassing the setters and
	 * their firePropertyChange call.
	 */
	public java.lang.Integer mgid;
	public String muuid;
	public String displayname;
	public java.lang.Integer serialindex;
	public java.lang.Integer enabled;


	public void setMgid(java.lang.Integer mgid)
	{
		firePropertyChange("mgid",this.mgid,mgid);
		this.mgid=mgid;
	}
	public void setMuuid(String muuid)
	{
		firePropertyChange("muuid",this.muuid,muuid);
		this.muuid=muuid;
	}
	public void setDisplayname(String displayname)
	{
		firePropertyChange("displayname",this.displayname,displayname);
		this.displayname=displayname;
	}
	public void setSerialindex(java.lang.Integer serialindex)
	{
		firePropertyChange("serialindex",this.serialindex,serialindex);
		this.serialindex=serialindex;
	}
	public void setEnabled(java.lang.Integer enabled)
	{
		firePropertyChange("enabled",this.enabled,enabled);
		this.enabled=enabled;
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

	protected void setupFields() throws DAOException {
		this.addField("mgid", "MGID");
		this.addField("muuid", "MUUID");
		this.addField("displayname", "DISPLAYNAME");
		this.addField("serialindex", "SERIALINDEX");
		this.addField("enabled", "ENABLED");
		this.setTableName("RO_MODULERELATION");
		this.addKey("MGID");
		this.addKey("MUUID");
	}
}
