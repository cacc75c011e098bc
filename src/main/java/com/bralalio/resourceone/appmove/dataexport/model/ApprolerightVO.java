/*
 * Pairs an approleuuid string with a resuuid string and a creation timestamp, kept in
 * package-visible fields behind plain getters and setters.
 */
package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

public class ApprolerightVO extends ValueObject {
	String approleuuid;
	String resuuid;
	Timestamp createtime;
	
	public String getApproleuuid() {
		return approleuuid;
	}
	public void setApproleuuid(String approleuuid) {
		this.approleuuid = approleuuid;
	}
	public String getResuuid() {
		return resuuid;
	}
	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}
	/**
	 * Hands back the same Timestamp instance held in the field.
	 */
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
}
