package com.bralalio.resourceone.jms.adapter;

/**
 * Builds a MessageAdapter by name; any failure surfaces as a checked exception.
 */
public interface IMessageAdapterFactory {
	/**
	 * 获得一个MessageAdapater
	 * @param adapaterName
	 * @return
	 * @throws Exception
	 */
	public MessageAdapter newMessageAdapter(String adapaterName)
			throws Exception;

}
