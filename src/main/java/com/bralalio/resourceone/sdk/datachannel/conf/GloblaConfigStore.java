/*
 * Holds the list of store texts that DCConfigManager reads from the GloblaConfigStore element.
 */
package com.bralalio.resourceone.sdk.datachannel.conf;

import java.util.List;

public class GloblaConfigStore {

	private List stors;

	public List getStors() {
		return stors;
	}

	public void setStors(List list) {
		stors = list;
	}
}
