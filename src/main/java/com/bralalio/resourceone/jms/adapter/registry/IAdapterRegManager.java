/*
 * Contract for storing and querying message adapters: the adapter entries, their parameters, the
 * DirectoryNode objects an adapter is attached to, and parameters held per adapter and node. Lists
 * are raw. AdapterRegManager implements it as a composite that forwards writes to all its backends
 * and reads from the first, and its getInstance(String) returns LDAP- or file-backed
 * implementations.
 */
package com.bralalio.resourceone.jms.adapter.registry;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;

import java.util.List;

public interface IAdapterRegManager {

	public void addAdapter(MessageAdapterEntry adapterEntry) throws DirectoryException;

	public void updateAdapter(MessageAdapterEntry adapter) throws DirectoryException;

	public void deleteAdapter(MessageAdapterEntry adapter) throws DirectoryException;

	public void updateParameter(MessageAdapterEntry adapter, Parameter parameter) throws DirectoryException;

	public void addAdapterToNode(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException;

	public void delAdapterFromNode(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException;

	public List findAdaptersByNode(DirectoryNode node) throws DirectoryException;

	public List findNodesByAdapter(MessageAdapterEntry adapter) throws DirectoryException;

	public List findAllAdapters() throws DirectoryException;

	public MessageAdapterEntry findAdapterByName(String adaptername) throws DirectoryException;

	/**
	 * The Local methods take a node in addition to the adapter, keying their parameters to that
	 * adapter and node pair.
	 */
	public void addLocalParameter(final MessageAdapterEntry adapter, final Parameter parameter, final DirectoryNode node) throws DirectoryException;

	public void addLocalParameters(final MessageAdapterEntry adapter, final List parameters, final DirectoryNode node) throws DirectoryException;

	public void updateLocalParameter(final MessageAdapterEntry adapter, final Parameter parameter, final DirectoryNode node) throws DirectoryException;

	public void deleteLocalParameter(final MessageAdapterEntry adapter, final Parameter parameter, final DirectoryNode node) throws DirectoryException;

	public List findLocalParameters(final MessageAdapterEntry adapter, final DirectoryNode node) throws DirectoryException;

	public List findAdapters(MessageAdapterEntry adapter) throws DirectoryException;

	/**
	 * The composite AdapterRegManager returns null here without consulting its backends.
	 */
	public List findAdapters(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException;

}
