/*
 * Lists the applications under one RO_APPGRPRES id by joining RO_APPGRPRES to RO_APPLICATION on
 * APPUUID. The list can optionally be narrowed to applications also linked to a sysid in
 * RO_SYSAPP. Callers set id, and sysid if wanted, before getSearchSQL builds the query.
 * setupFields maps each property to the qualified column it is read from.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.io.InputStream;

public class ApplicationGroupSearchDAO extends SearchDAO {

	private Integer id;
	private Integer sysid;
	private String appuuid;
	private String appname;
	private String remark;
	private InputStream appicon;
	private String version;


	public ApplicationGroupSearchDAO() {

	}

	protected String getSearchSQL(){

		String strSQL ="SELECT RO_APPGRPRES.ID,RO_APPGRPRES.APPUUID,RO_APPLICATION.APPUUID,RO_APPLICATION.APPNAME,RO_APPLICATION.REMARK,RO_APPLICATION.APPICON,RO_APPLICATION.VERSION FROM ";

		// A non-null sysid adds RO_SYSAPP to the FROM list along with two more conditions; for
		// example, id 5 and sysid 2 end with RO_APPGRPRES.ID=5 AND
		// RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID AND RO_SYSAPP.SYSID=2.
		if (sysid != null){
			strSQL+="RO_APPGRPRES,RO_APPLICATION,RO_SYSAPP WHERE RO_APPGRPRES.APPUUID=RO_APPLICATION.APPUUID AND RO_APPGRPRES.ID="+id;
			strSQL+=" AND RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID AND RO_SYSAPP.SYSID="+sysid;
		} else {
			// Without sysid, only the two-table join and the id filter remain. id is concatenated
			// as its decimal text, and a null id is written as the word null.
			strSQL+="RO_APPGRPRES,RO_APPLICATION WHERE RO_APPGRPRES.APPUUID=RO_APPLICATION.APPUUID AND RO_APPGRPRES.ID="+id;
		}
		return strSQL;

	}
	public Integer getId() {
		return id;
	}
	public Integer getSysid() {
		return sysid;
	}
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
		}
	public String getAppuuid() {
		return appuuid;
	}
	public String getAppname() {
		return appname;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * 应用描述
	 * @return 应用描述
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 设置应用描述
	 * @param remark 应用描述
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 应用图标
	 * @return 应用图标
	 */
	public InputStream getAppicon() {
		return appicon;
	}

	/**
	 * 设置应用图标
	 * @param appicon 应用图标
	 */
	public void setAppicon(InputStream appicon) {
		this.appicon = appicon;
	}

	/**
	 * 应用版本
	 * @return 应用版本
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 应用版本号
	 * @param version 应用版本号
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	protected void setupFields() throws DAOException {
		this.addField("id", "RO_APPGRPRES.ID");
		this.addField("appuuid", "RO_APPGRPRES.APPUUID");
		this.addField("appuuid", "RO_APPLICATION.APPUUID");
		this.addField("appname", "RO_APPLICATION.APPNAME");
		this.addField("remark", "RO_APPLICATION.REMARK");
		this.addField("version", "RO_APPLICATION.VERSION");
		this.addField("appicon", "RO_APPLICATION.APPICON");
		// RO_SYSAPP.SYSID is not in the select list; sysid only steers the query built in
		// getSearchSQL.
		this.addField("sysid", "RO_SYSAPP.SYSID");
		this.addKey("RO_APPLICATION.appuuid");
	}
}
