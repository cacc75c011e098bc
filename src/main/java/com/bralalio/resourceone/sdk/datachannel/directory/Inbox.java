package com.bralalio.resourceone.sdk.datachannel.directory;

/**
 * Names an application's inbox by its index and its JMS and MQ queue names. The fields are public,
 * so they can be read or written without the accessors.
 */
public class Inbox {
	public String appIndex;
	public String jmsQueue;
	public String mqQueue;

	public String getAppIndex() {
		return appIndex;
	}

	public void setAppIndex(String appIndex) {
		this.appIndex = appIndex;
	}

	public String getJmsQueue() {
		return jmsQueue;
	}

	public void setJmsQueue(String jmsqueue) {
		jmsQueue = jmsqueue;
	}

	public String getMqQueue() {
		return mqQueue;
	}

	public void setMqQueue(String mqqueue) {
		mqQueue = mqqueue;
	}
	
	/**
	 * Example: appIndex A, jmsQueue J and mqQueue M give "class
	 * com.bralalio.resourceone.sdk.datachannel.directory.Inbox:A#J#M".
	 */
	public String toString(){
		return getClass()+":"+appIndex+"#"+jmsQueue+"#"+mqQueue;
	}
}
