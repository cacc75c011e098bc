/*
 * Mutable top-level holder of descriptive strings and one untyped list; all fields start
 * explicitly null, and each getter returns whatever its setter last stored, with no validation.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

import java.util.List;

public class ApplicationConfig {
	private String applicationName = null;
	private String applicationDescription = null;
	private String applicationCreateBy = null;
	private String applicationCompany = null;
	private String applicationVersion = null;
	/**
	 * Kept as a String rather than a Timestamp, so no date format is parsed or enforced here;
	 * callers decide how it is written and read.
	 */
	private String applicationPublishDate = null;
	private List appConfigs = null;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationDescription() {
		return applicationDescription;
	}

	public void setApplicationDescription(String applicationDescription) {
		this.applicationDescription = applicationDescription;
	}

	public String getApplicationCreateBy() {
		return applicationCreateBy;
	}

	public void setApplicationCreateBy(String applicationCreateBy) {
		this.applicationCreateBy = applicationCreateBy;
	}

	public String getApplicationCompany() {
		return applicationCompany;
	}

	public void setApplicationCompany(String applicationCompany) {
		this.applicationCompany = applicationCompany;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public String getApplicationPublishDate() {
		return applicationPublishDate;
	}

	public void setApplicationPublishDate(String applicationPublishDate) {
		this.applicationPublishDate = applicationPublishDate;
	}

	public List getAppConfigs() {
		return appConfigs;
	}

	/**
	 * Stores the caller's list reference without copying, so the caller and this object share one
	 * list, and the raw type lets any element type in.
	 */
	public void setAppConfigs(List appConfigs) {
		this.appConfigs = appConfigs;
	}

}
