package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object of RO_APPMODULE (application id, module id), with the properties of AppModuleDAO.
 */
public class AppModuleVO extends ValueObject {

	private String appuuid;

	private String muuid;

	public String getAppuuid() {
		return appuuid;
	}

	public String getMuuid() {
		return muuid;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}
}
