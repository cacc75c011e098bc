/*
 * Represents one row of a join between RO_SYSTEM and RO_ROLE for a single role, as a SearchDAO
 * subclass. getSearchSQL builds the join query restricted to the current roleid, and setupFields
 * maps bean properties to table-qualified columns and declares the keys. The plain getters and
 * setters hold the values of the row. The roleid must be set before the search SQL is built.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

public class RoleSystemDAO extends SearchDAO
{
	private Integer sysid;
	private String sysname;
	private String sysdesc;
	private Timestamp createtime;
	private Integer guestenable;
	private String sysiconurl;
	private String sysprop;
	private Integer roleid;
	private String cnname;
	private String roledesc;
	private String status;
	private Integer sequenceno;
	private String createby;
	/**
	 * The roleid is written straight into the SQL text rather than bound as a parameter, so a null
	 * roleid produces "...AND RO_ROLE.ROLEID=null".
	 */
	@Override
	protected String getSearchSQL()
	{
		// The select list puts all RO_SYSTEM columns before all RO_ROLE columns, so SYSID and
		// CREATETIME each appear twice, once per table; the WHERE clause joins each role to its
		// own system.
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT RO_SYSTEM.SYSID,RO_SYSTEM.SYSNAME,RO_SYSTEM.SYSDESC,RO_SYSTEM.CREATETIME,RO_SYSTEM.GUESTENABLE,RO_SYSTEM.SYSICONURL,RO_SYSTEM.SYSPROP,")
		                  .append("RO_ROLE.ROLEID,RO_ROLE.SYSID,RO_ROLE.CNNAME,RO_ROLE.ROLEDESC,RO_ROLE.STATUS,RO_ROLE.CREATETIME,RO_ROLE.SEQUENCENO,RO_ROLE.CREATEBY ")
		                  .append("FROM RO_SYSTEM,RO_ROLE ")
		                  .append("WHERE RO_ROLE.SYSID = RO_SYSTEM.SYSID ")
		                  .append("AND RO_ROLE.ROLEID=")
		                  .append(roleid);
	    return sqlBuffer.toString();
	}
	
	public Integer getSysid()
	{
		return sysid;
	}
	public String getSysname()
	{
		return sysname;
	}
	public String getSysdesc()
	{
		return sysdesc;
	}
	public Timestamp getCreatetime()
	{
		return createtime;
	}
	public Integer getGuestenable()
	{
		return guestenable;
	}
	public String getSysiconurl()
	{
		return sysiconurl;
	}
	public String getSysprop()
	{
		return sysprop;
	}
	public Integer getRoleid()
	{
		return roleid;
	}
	public String getCnname()
	{
		return cnname;
	}
	public String getRoledesc()
	{
		return roledesc;
	}
	public String getStatus()
	{
		return status;
	}
	public Integer getSequenceno()
	{
		return sequenceno;
	}
	public String getCreateby()
	{
		return createby;
	}
	
	public void setSysid(Integer sysid)
	{
		this.sysid = sysid;
	}
	public void setSysname(String sysname)
	{
		this.sysname = sysname;
	}
	public void setSysdesc(String sysdesc)
	{
		this.sysdesc = sysdesc;
	}
	public void setCreatetime(Timestamp createtime)
	{
		this.createtime = createtime;
	}
	public void setGuestenable(Integer guestenable)
	{
		this.guestenable = guestenable;
	}
	public void setSysiconurl(String sysiconurl)
	{
		this.sysiconurl = sysiconurl;
	}
	public void setSysprop(String sysprop)
	{
		this.sysprop = sysprop;
	}
	/**
	 * Must be called before the search runs, because getSearchSQL reads this field when it builds
	 * the query.
	 */
	public void setRoleid(Integer roleid)
	{
		this.roleid = roleid;
	}
	public void setCnname(String cnname)
	{
		this.cnname = cnname;
	}
	public void setRoledesc(String roledesc)
	{
		this.roledesc = roledesc;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setSequenceno(Integer sequenceno)
	{
		this.sequenceno = sequenceno;
	}
	public void setCreateby(String createby)
	{
		this.createby = createby;
	}
	/**
	 * Maps each bean property to a column of the search query; sysid and createtime are each added
	 * twice, once for each table, matching the duplicated columns in the select list.
	 */
	@Override
	protected void setupFields() throws DAOException
	{
		addField("sysid", "RO_SYSTEM.SYSID");
		addField("sysname", "RO_SYSTEM.SYSNAME");
		addField("sysdesc", "RO_SYSTEM.SYSDESC");
		addField("createtime", "RO_SYSTEM.CREATETIME");
		addField("guestenable", "RO_SYSTEM.GUESTENABLE");
		addField("sysiconurl", "RO_SYSTEM.SYSICONURL");
		addField("sysprop", "RO_SYSTEM.SYSPROP");
		addField("roleid", "RO_ROLE.ROLEID");
		addField("sysid", "RO_ROLE.SYSID");
		addField("cnname", "RO_ROLE.CNNAME");
		addField("roledesc", "RO_ROLE.ROLEDESC");
		addField("status", "RO_ROLE.STATUS");
		addField("createtime", "RO_ROLE.CREATETIME");
		addField("sequenceno", "RO_ROLE.SEQUENCENO");
		addField("createby", "RO_ROLE.CREATEBY");
		
		// Declares the system id and the role id as the keys of the joined row.
		addKey("RO_SYSTEM.sysid");
		addKey("RO_ROLE.roleid");
	}
}
