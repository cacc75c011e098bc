/*
 * Pairs a list of Inbox objects with a set of NodeName destinations. getInbox picks an inbox by
 * application index, falling back to the first one, and getDestinations flattens the destinations
 * into one string.
 */
package com.bralalio.resourceone.sdk.datachannel.route;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.sdk.datachannel.directory.Inbox;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RouteInfo {
	private List inbox;
	/**
	 * HashSet drops duplicate NodeNames and gives no fixed iteration order, so the destination
	 * string's order can vary.
	 */
	private Set destSet = new HashSet();
	/**
	 * @return Returns the inbox.
	 */
	public List getInbox() {
		return inbox;
	}
	/**
	 * @param inbox The inbox to set.
	 */
	public void setInbox(List inbox) {
		this.inbox = inbox;
	}
	/**
	 * @return Returns the destinations.
	 */
	public String getDestinations(){
		StringBuffer destinations = new StringBuffer("");
		Iterator it = destSet.iterator();
		String prefix = null;
		while(it.hasNext()){
			NodeName nodeName = (NodeName) it.next();
			StringBuffer sb = nodeName.getDests();
			String[] str = null;
			// Dests of length 0 or 1 are not split, and the node's own name is used instead.
			if (sb.length()>1){
				str = StringUtil.split(sb.toString(),":");
			}
			// The prefix from the first split entry is written once, ahead of all later parts.
			if (prefix==null&&str!=null){
				prefix = str[0];
				destinations.append(prefix).append(":");
			}

			if (str!=null){
				destinations.append(str[1]);
			}else{
				destinations.append(nodeName.getName()).append(",");
			}
		}
		//去掉最后的","

		if (destinations.length()>0){
			// Drops the last character, which is the trailing comma when names were joined: A and
			// B give "A,B," then "A,B".
			destinations.setLength(destinations.length()-1);
		}
		return destinations.toString();
	}

	public void addDestination(NodeName dest){
		destSet.add(dest);
	}

	/**
	 * 通过一个Application Index来得到队列,找不到时返回第一个队列
	 * @param appIndex Application Index
	 * @return 队列
	 */
	public Inbox getInbox(String appIndex){
		// A null or empty list throws NullPointerException with an empty message instead of
		// returning null.
		if (inbox == null || inbox.size()==0) throw new NullPointerException("");
		for (int i=0;i<inbox.size();i++){
			Inbox in =(Inbox) inbox.get(i);
			if (in.getAppIndex().equals(appIndex)) return in;
		}
		// No appIndex match falls back to the first inbox.
		return (Inbox) inbox.get(0);
	}

	public String toString(){
		return new StringBuffer().append(this.getClass()).append("\ninbox:").append(inbox.toString())
		.append("\ndestination:").append(destSet).toString();

	}
}
