/*
 * Carries search criteria for organization files: an organization uuid, a file name and a parent
 * organization uuid, each a nullable string read and written through a getter and setter pair.
 */
package com.bralalio.resourceone.org.model;

import com.bralalio.j2ee.vo.ValueObject;

public class OrgFileSearchVO extends ValueObject	 {

	private String orguuid;
	private String filename;
	private String parentorguuid;
	public String getOrguuid() {
		return orguuid;
	}
	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getParentorguuid() {
		return parentorguuid;
	}
	public void setParentorguuid(String parentorguuid) {
		this.parentorguuid = parentorguuid;
	}

}
