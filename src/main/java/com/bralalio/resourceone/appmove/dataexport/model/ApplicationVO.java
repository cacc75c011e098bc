package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

/**
 * Value object of RO_APPLICATION, with the properties of appmove's ApplicationDAO.
 */
public class ApplicationVO extends ValueObject {

	private String appuuid;

	private String appname;

	private String developer;

	private String version;

	private String remark;

	private Timestamp createtime;

	private String homepage;

	private Integer serialindex;

	public String getAppuuid() {
		return appuuid;
	}

	public String getAppname() {
		return appname;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getVersion() {
		return version;
	}

	public String getRemark() {
		return remark;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public String getHomepage() {
		return homepage;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}
}
