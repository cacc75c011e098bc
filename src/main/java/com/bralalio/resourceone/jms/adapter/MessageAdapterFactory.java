package com.bralalio.resourceone.jms.adapter;

/**
 * The adapter factory of the JMS path: the data channel's factory (an adapter is built from the
 * class the adapter registry names for it), also giving JMS message adapters by name.
 */
public class MessageAdapterFactory extends com.bralalio.resourceone.sdk.datachannel.MessageAdapterFactory
		implements IMessageAdapterFactory {

	public static MessageAdapterFactory newInstance() {
		return new MessageAdapterFactory();
	}

	/**
	 * @throws ClassCastException when the adapter registered under the name is no MessageAdapter
	 */
	public MessageAdapter newMessageAdapter(String adapaterName) throws Exception {
		return (MessageAdapter) createMessageAdapter(adapaterName);
	}
}
