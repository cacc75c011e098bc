/*
 * Holds one RO_APPROLERIGHT row linking an approleuuid to a resuuid with a createtime, and, like
 * ApproleDAO, can be built with or without a java.sql Connection passed to the DAO base class.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class ApprolerightDAO extends DAO {
	/**
	 * Package-access fields: direct writes from this package skip the firePropertyChange calls in
	 * the setters.
	 */
	String approleuuid;

	public String getApproleuuid() {
		return approleuuid;
	}

	public void setApproleuuid(String approleuuid) {
		this.firePropertyChange("approleuuid", this.approleuuid, approleuuid);
		this.approleuuid = approleuuid;
	}

	String resuuid;

	public String getResuuid() {
		return resuuid;
	}

	public void setResuuid(String resuuid) {
		this.firePropertyChange("resuuid", this.resuuid, resuuid);
		this.resuuid = resuuid;
	}

	Timestamp createtime;

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	/**
	 * No addKey call is made, so no property is registered as this table's key.
	 */
	protected void setupFields() throws DAOException {
		this.addField("approleuuid", "APPROLEUUID");
		this.addField("resuuid", "RESUUID");
		this.addField("createtime", "CREATETIME");
		// 设置表名
		this.setTableName("RO_APPROLERIGHT");
	}

	public ApprolerightDAO(Connection sourceConnection) {
		// 调用父类DAO的相应构造器
		super(sourceConnection);
	}

	public ApprolerightDAO() {
		super();
	}
}
