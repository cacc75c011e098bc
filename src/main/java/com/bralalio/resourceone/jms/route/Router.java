/*
 * Turns a destination string, split by commaPattern, into route entries for the current directory
 * node. Each destination goes down to matching child nodes, up to the first JMS parent, or is
 * marked as this node itself. The current node is looked up once, when the class loads, and all
 * instances share it. The constructor runs parseDestinations at once; that call returns routeInfos
 * and also sets contained, so containCurrentNode and getRouteInfos reflect the string given at
 * construction.
 */
package com.bralalio.resourceone.jms.route;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.admin.log.DCLog;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

public class Router {

	protected static DirectoryNode currentNode;
	static {
		// If the lookup fails, the error is logged through DCLog and printed, and currentNode
		// stays null for every Router.
		try {
			currentNode = DirectoryManager.getCurrentNode();
		} catch (Exception e) {
			DCLog dcl = new DCLog();
			dcl.setType("SYS_ERROR");
			dcl.setException(e.getMessage());
			dcl.log();
			e.printStackTrace();
		}
	}

	protected boolean contained;

	protected RouteInfo[] routeInfos;

	/**
	 * Any failure while parsing, directory errors included, is rethrown as InvaildNodeName with
	 * the same message.
	 */
	public Router(String dest) throws InvaildNodeName {

		try {
			routeInfos = parseDestinations(dest);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InvaildNodeName(e.getMessage());
		}

	}

	protected RouteInfo[] parseDestinations(String dest)
			throws InvaildNodeName, DirectoryException {

		RE commaPattern = new RE(new REProgram(commaPatternInstructions));

		String[] destNames = commaPattern.split(dest);
		// A set of NodeName drops destinations that differ only in case, because NodeName equality
		// and hash ignore case.
		Set destSet = new HashSet(destNames.length);
		for (int i = 0; i < destNames.length; i++) {
			destSet.add(new NodeName(destNames[i]));
		}

		// Removes each destination that a wildcard in the set already covers: given "**.b" and
		// "a.b", "a.b" is removed. A name never matches itself. Each inner scan starts fresh over
		// the shrinking set, so a name already removed no longer covers others.
		Iterator destIt = destSet.iterator();
		while (destIt.hasNext()) {
			NodeName aDest = (NodeName) destIt.next();
			Iterator it = destSet.iterator();
			boolean duplicated = false;
			while (it.hasNext()) {
				NodeName otherDest = (NodeName) it.next();
				if (otherDest.isWildCastMatch(aDest)) {
					duplicated = true;
					break;
				}
			}
			if (duplicated) {
				destIt.remove();
			}
		}

		NodeName dests[] = new NodeName[destSet.size()];
		destSet.toArray(dests);

		// Children whose names fail validation are printed and left out, so they never receive
		// routes.
		Map childMap = new HashMap(currentNode.getChildNodeCount());
		for (int i = 0; i < currentNode.getChildNodeCount(); i++) {
			try {
				childMap.put(new NodeName(currentNode.getChildNode(i).getName()), currentNode.getChildNode(i));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (InvaildNodeName e) {
				e.printStackTrace();
			}

		}

		Set routes = new HashSet();
		Map routeMap = new HashMap();

		RouteInfo upRoute = null;
		// An upward route exists only when the node has at least one JMS parent, and it uses the
		// first parent's destination JNDI.
		if (currentNode.getJmsParentnode() != null && currentNode.getJmsParentnode().size() != 0) {
			upRoute = new RouteInfo();
			upRoute.setJndiUrl(((JMSNode) currentNode.getJmsParentnode().get(0)).getDestineJndi());
		}

		try {
			NodeName current = new NodeName(currentNode.getJmsNodename());
			for (int i = 0; i < dests.length; i++) {
				NodeName aDest = dests[i];
				// Destinations below this node are matched against the children. When there is no
				// parent to pass them up to, every destination is matched this way. All other
				// destinations go to upRoute.
				if (aDest.equals(current)) {
					contained = true;
				} else if (current.isParentOf(aDest) || upRoute == null) {

					Iterator it = childMap.entrySet().iterator();

					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						JMSNode chNode = (JMSNode) entry.getValue();

						NodeName child = (NodeName) entry.getKey();

						// A child takes a destination when it has that name, is an ancestor of it,
						// or is matched by it as a wildcard. routeMap keeps one RouteInfo per
						// child name, so several destinations that reach one child share one
						// entry.
						if (child.equals(aDest) || child.isParentOf(aDest)
								|| aDest.isWildCastMatch(child)) {

							RouteInfo chRoute = (RouteInfo) routeMap.get(child
									.getName());
							if (chRoute == null) {
								chRoute = new RouteInfo();
								chRoute.setJndiUrl(chNode.getDestineJndi().trim());
								routeMap.put(child.getName(), chRoute);
							}
							// A wildcard that matched the child is replaced by the child's own
							// name. A "**" wildcard also adds "**." plus the child's name, so for
							// "**.b" and child "c.b" the child gets "c.b" and "**.c.b" and can
							// route further down. Other matches pass the destination on unchanged.
							if(!aDest.isWildCast() || !aDest.isWildCastMatch(child)){
								 chRoute.addDestination(aDest);						
							}else{
								if (aDest.isSimpleWildCast()) {
									chRoute.addDestination(child);							
								}else{
									chRoute.addDestination(child);
									chRoute.addDestination(new NodeName("**."+child.getName()));
								}
							}

						}
					}
				} else {
					upRoute.addDestination(aDest);
				}

			}

		} catch (InvaildNodeName e) {
			// If the current JMS name fails validation, it is printed, and the routes collected so
			// far are still returned.
			e.printStackTrace();
		}

		// The upward route is returned only when some destination was assigned to it.
		if (upRoute != null) {
			if (upRoute.getDestinations() != null
					&& upRoute.getDestinations().length() > 0) {
				routes.add(upRoute);
			}
		}

		routes.addAll(routeMap.values());

		// The returned routes come out in HashSet order, which is not fixed.
		Object[] riList = routes.toArray();
		RouteInfo[] ret = new RouteInfo[riList.length];
		System.arraycopy(riList, 0, ret, 0, ret.length);

		return ret;
	}

	public boolean containCurrentNode() {
		return contained;
	}

	public RouteInfo[] getRouteInfos() {
		return routeInfos;
	}

	public void setRouteInfos(RouteInfo[] routeInfos) {
		this.routeInfos = routeInfos;
	}

	// pre-compiled (jakarta-regexp recompile) regular expression ','
	private static char[] commaPatternInstructions = {
	    0x007c, 0x0000, 0x0007, 0x0041, 0x0001, 0x0004, 0x002c,
	    0x0045, 0x0000, 0x0000
	};

	/**
	 * Splits a sample string with commaPattern, prints each part and checks it as a NodeName,
	 * printing any rejection.
	 */
	public static void main(String[] args) {
		RE commaPattern = new RE(new REProgram(commaPatternInstructions));

		String[] destNames = commaPattern.split("region.example");
		for (int i = 0; i < destNames.length; i++) {
			System.out.println(destNames[i]);
			try {
				new NodeName(destNames[i]);
			} catch (InvaildNodeName e) {
				e.printStackTrace();
			}
		}
	}

}
