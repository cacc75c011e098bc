/*
 * Holds a JNDI URL and a set of NodeName destinations, which addDestination fills and
 * getDestinations joins into one comma-separated string.
 */
package com.bralalio.resourceone.jms.route;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RouteInfo {
	private String jndiUrl;

	private Set destSet = new HashSet();

	public String getJndiUrl() {
		return jndiUrl;
	}

	public void setJndiUrl(String jndiUrl) {
		this.jndiUrl = jndiUrl;
	}

	/**
	 * Names appear in HashSet iteration order, so their order is unspecified; names a and b give
	 * "a,b" or "b,a".
	 */
	public String getDestinations() {
		StringBuffer destinations = new StringBuffer("");
		Iterator it = destSet.iterator();
		while (it.hasNext()) {
			NodeName n = (NodeName) it.next();
			destinations.append(n.getName()).append(",");
		}
		// Cuts the trailing comma; with no destinations the result stays an empty string.
		if (destinations.length() > 0) {
			destinations.setLength(destinations.length() - 1);
		}
		return destinations.toString();
	}

	public void addDestination(NodeName dest) {
		destSet.add(dest);
	}

}
