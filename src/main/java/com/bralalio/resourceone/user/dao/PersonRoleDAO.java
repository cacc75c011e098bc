/*
 * Maps one RO_PERSONROLE row, holding a role id, a creation time and a person uuid, to a bean
 * whose setters report old and new values through firePropertyChange.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;

public class PersonRoleDAO extends DAO
{
	private Integer roleid;
	private java.sql.Timestamp createtime;
	private String personuuid;

	//getter
	public Integer getRoleid()
	{
		return roleid;
	}
	public java.sql.Timestamp getCreatetime()
	{
		return createtime;
	}
	public String getPersonuuid()
	{
		return personuuid;
	}

	//setter
	public void setRoleid(Integer roleid)
	{
		// The event fires before the assignment, so this.roleid still holds the old value when it
		// is passed.
		firePropertyChange("roleid",this.roleid,roleid);
		this.roleid = roleid;
	}

	public void setCreatetime(java.sql.Timestamp createtime)
	{
		firePropertyChange("createtime",this.createtime,createtime);
		this.createtime = createtime;
	}

	public void setPersonuuid(String personuuid)
	{
		firePropertyChange("personuuid",this.personuuid,personuuid);
		this.personuuid = personuuid;
	}
	
	/**
	 * Each property maps to the RO_PERSONROLE column of the same name in upper case.
	 */
	protected void setupFields() throws com.bralalio.j2ee.dao.DAOException 
	{
		addField("roleid", "ROLEID");
		addField("createtime", "CREATETIME");
		addField("personuuid", "PERSONUUID");

    setTableName("RO_PERSONROLE");
	}
}
