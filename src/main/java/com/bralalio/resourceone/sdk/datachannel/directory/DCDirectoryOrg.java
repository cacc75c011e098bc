package com.bralalio.resourceone.sdk.datachannel.directory;

import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

/**
 * An org as the data channel addresses it: the code and uuid of a directory org, which route a
 * message to the node that serves the org.
 */
public class DCDirectoryOrg {
	private String orgCode;
	private String uuid;

	public DCDirectoryOrg(DirectoryOrg org) {
		this.orgCode = org.getOrgCode();
		this.uuid = org.getUuid();
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getUuid() {
		return uuid;
	}
}
