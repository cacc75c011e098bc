/*
 * Maps one row of the RO_ACTION_RECORD table onto bean properties for the DAO base class. Each
 * setter reports the old and new value through firePropertyChange before it stores the new one.
 * setupFields binds every property to its column, names the table, and marks RID as both the
 * auto-incremented column and the key.
 */
package com.bralalio.resourceone.actionrecord.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class RoActionRecordDAO extends DAO {
	private Long rid;
	private String userid;
	private Timestamp rtime;
	private Integer actiontype;
	private String appmoduleuuid;
	private String appmodulename;
	private String appuuid;
	private String appname;
	private String mgrpuuid;
	private String mgrpname;
	private Long duration;

	public RoActionRecordDAO() {
	}

	public RoActionRecordDAO(Connection con) {
		super(con);
	}

	public Long getRid() {
		return rid;
	}

	public void setRid(Long rid) {
		// The event is fired before the field changes, so this.rid still holds the previous value.
		// Swapping the two lines would report the new value as both old and new; the other setters
		// follow the same order.
		firePropertyChange("rid", this.rid, rid);
		this.rid = rid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		firePropertyChange("userid", this.userid, userid);
		this.userid = userid;
	}

	public Timestamp getRtime() {
		return rtime;
	}

	public void setRtime(Timestamp rtime) {
		firePropertyChange("rtime", this.rtime, rtime);
		this.rtime = rtime;
	}

	public Integer getActiontype() {
		return actiontype;
	}

	public void setActiontype(Integer actiontype) {
		firePropertyChange("actiontype", this.actiontype, actiontype);
		this.actiontype = actiontype;
	}

	public String getAppmoduleuuid() {
		return appmoduleuuid;
	}

	public void setAppmoduleuuid(String appmoduleuuid) {
		firePropertyChange("appmoduleuuid", this.appmoduleuuid, appmoduleuuid);
		this.appmoduleuuid = appmoduleuuid;
	}

	public String getAppmodulename() {
		return appmodulename;
	}

	public void setAppmodulename(String appmodulename) {
		firePropertyChange("appmodulename", this.appmodulename, appmodulename);
		this.appmodulename = appmodulename;
	}

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String appuuid) {
		firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		firePropertyChange("appname", this.appname, appname);
		this.appname = appname;
	}

	public String getMgrpuuid() {
		return mgrpuuid;
	}

	public void setMgrpuuid(String mgrpuuid) {
		firePropertyChange("mgrpuuid", this.mgrpuuid, mgrpuuid);
		this.mgrpuuid = mgrpuuid;
	}

	public String getMgrpname() {
		return mgrpname;
	}

	public void setMgrpname(String mgrpname) {
		firePropertyChange("mgrpname", this.mgrpname, mgrpname);
		this.mgrpname = mgrpname;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		firePropertyChange("duration", this.duration, duration);
		this.duration = duration;
	}

	/**
	 * The first argument repeats the property name that the setters fire, and the second is the
	 * column name. The userid property is bound to the USERUUID column.
	 */
	protected void setupFields() throws DAOException {
		addField("rid", "RID");
		addField("userid", "USERUUID");
		addField("rtime", "RTIME");
		addField("actiontype", "ACTIONTYPE");
		addField("appmoduleuuid", "APPMODULEUUID");
		addField("appmodulename", "APPMODULENAME");
		addField("appuuid", "APPUUID");
		addField("appname", "APPNAME");
		addField("mgrpuuid", "MGRPUUID");
		addField("mgrpname", "MGRPNAME");
		addField("duration", "DURATION");
		setTableName("RO_ACTION_RECORD");
		// RID is declared as the generated column and as the only key column.
		setAutoIncremented("RID");
		addKey("RID");
	}
}
