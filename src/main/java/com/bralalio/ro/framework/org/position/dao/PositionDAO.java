/*
 * Maps one position record of nine properties onto the RO_POSITION table through the DAO base
 * class. Each setter passes the property's old and new values to the inherited firePropertyChange
 * and only then stores the new value. setupFields pairs each property name with its column, names
 * the table, and marks PID as both the key and auto-incremented.
 */
package com.bralalio.ro.framework.org.position.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class PositionDAO extends DAO
{
	/**
	 * Key column PID; PositionHandler.create returns this value read back from the DAO after
	 * creating a record.
	 */
	private Integer pid;
	private String pcode;
	private String orguuid;
	private String pname;
	private String remark;
	private Timestamp updatetime;
	private String updateuser;
	private Timestamp createtime;
	private String createuser;

	public PositionDAO(Connection conn)
	{
		super(conn);
	}

	/**
	 * Both handlers build the DAO this way; PersonPositionHandler supplies the connection
	 * afterwards through setConnection.
	 */
	public PositionDAO()
	{
	}

	public void setPid(Integer _pid)
	{
		// The old value is read before the assignment below; swapping the two lines would report
		// the new value as both old and new.
		firePropertyChange("pid", pid, _pid);
		pid = _pid;
	}

	public Integer getPid()
	{
		return pid;
	}

	public void setPcode(String _pcode)
	{
		firePropertyChange("pcode", pcode, _pcode);
		pcode = _pcode;
	}

	public String getPcode()
	{
		return pcode;
	}

	public void setOrguuid(String _orguuid)
	{
		firePropertyChange("orguuid", orguuid, _orguuid);
		orguuid = _orguuid;
	}

	public String getOrguuid()
	{
		return orguuid;
	}

	public void setPname(String _pname)
	{
		firePropertyChange("pname", pname, _pname);
		pname = _pname;
	}

	public String getPname()
	{
		return pname;
	}

	public void setRemark(String _remark)
	{
		firePropertyChange("remark", remark, _remark);
		remark = _remark;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setUpdatetime(Timestamp _updatetime)
	{
		firePropertyChange("updatetime", updatetime, _updatetime);
		updatetime = _updatetime;
	}

	public Timestamp getUpdatetime()
	{
		return updatetime;
	}

	public void setUpdateuser(String _updateuser)
	{
		firePropertyChange("updateuser", updateuser, _updateuser);
		updateuser = _updateuser;
	}

	public String getUpdateuser()
	{
		return updateuser;
	}

	public void setCreatetime(Timestamp _createtime)
	{
		firePropertyChange("createtime", createtime, _createtime);
		createtime = _createtime;
	}

	public Timestamp getCreatetime()
	{
		return createtime;
	}

	public void setCreateuser(String _createuser)
	{
		firePropertyChange("createuser", createuser, _createuser);
		createuser = _createuser;
	}

	public String getCreateuser()
	{
		return createuser;
	}

	protected void setupFields() throws DAOException
	{
		// The first argument of each addField is the same string the matching setter passes to
		// firePropertyChange.
		addField("pid", "PID");
		addField("pcode", "PCODE");
		addField("orguuid", "ORGUUID");
		addField("pname", "PNAME");
		addField("remark", "REMARK");
		addField("updatetime", "UPDATETIME");
		addField("updateuser", "UPDATEUSER");
		addField("createtime", "CREATETIME");
		addField("createuser", "CREATEUSER");
		setTableName("RO_POSITION");
		// PID is the only key registered, and it is also the auto-incremented column.
		addKey("PID");
		setAutoIncremented("PID");
	}
}
