package com.bralalio.resourceone.sdk.datachannel;

import com.bralalio.resourceone.jms.adapter.registry.AdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;

/**
 * Builds the adapter registered under a name: the adapter registry gives the class name, and a
 * new instance of that class (a DataChannelAdapter with a public no-argument constructor)
 * processes one message.
 */
public class MessageAdapterFactory {

	public static MessageAdapterFactory newInstance() {
		return new MessageAdapterFactory();
	}

	/**
	 * @throws NoSuchAdatperException when no adapter has this name, or its class cannot be made
	 *             into a DataChannelAdapter
	 */
	public DataChannelAdapter createMessageAdapter(String adapterName) throws NoSuchAdatperException {
		MessageAdapterEntry entry;
		try {
			IAdapterRegManager registry = AdapterRegManager.getInstance();
			entry = registry.findAdapterByName(adapterName);
		} catch (Exception e) {
			throw new NoSuchAdatperException("adapter registry unavailable: " + e);
		}
		if (entry == null || entry.getClassName() == null) {
			throw new NoSuchAdatperException("no adapter registered as " + adapterName);
		}
		try {
			Object adapter = Class.forName(entry.getClassName().trim()).newInstance();
			return (DataChannelAdapter) adapter;
		} catch (Exception e) {
			throw new NoSuchAdatperException("adapter " + adapterName + " (" + entry.getClassName()
					+ ") cannot be created: " + e);
		}
	}
}
