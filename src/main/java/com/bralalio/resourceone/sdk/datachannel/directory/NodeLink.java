/*
 * Carries one named link of a node: host, port, queue manager and JMS connection factory, all kept
 * as strings. DCDirectoryNode.getLink picks a link by matching linkName.
 */
package com.bralalio.resourceone.sdk.datachannel.directory;

public class NodeLink {
	public String host;
	public String jmsConnFactory;
	public String linkName;
	public String port;
	public String queueManager;

	public String getHost() {
		return host;
	}

	public void setHost(String _host) {
		this.host = _host;
	}

	public String getJmsConnFactory() {
		return jmsConnFactory;
	}

	public void setJmsConnFactory(String jmsConnFactory) {
		this.jmsConnFactory = jmsConnFactory;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getQueueManager() {
		return queueManager;
	}

	public void setQueueManager(String queueManager) {
		this.queueManager = queueManager;
	}
	
	/**
	 * Example: host h and port 1 produce "node link: host:h" followed by one line per field; unset
	 * fields print as null.
	 */
	public String toString(){
		return "node link: " + "host:" + host +"\njmsConnFactory:" +jmsConnFactory+ "\nlinkName:" + linkName + "\nport:"+port+"\nqueueManager:"+queueManager;
	}
}
