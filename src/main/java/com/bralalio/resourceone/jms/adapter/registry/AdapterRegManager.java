/*
 * Combines several adapter registry backends behind one IAdapterRegManager. Each write (adding,
 * updating or deleting adapters, parameters, node links and node-local parameters) is forwarded to
 * every backend in list order, while each lookup is answered by the first backend alone, so the
 * first entry is the one read back. The static getInstance() builds the object callers use from
 * the sources given by DCConfigManager: with no source it uses the local config source, with one
 * it returns that backend unwrapped, and only with several does it wrap them in this class.
 */
package com.bralalio.resourceone.jms.adapter.registry;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileAdapterRegManager;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapAdapterRegManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterRegManager implements IAdapterRegManager {
	/**
	 * Backends to forward to, each cast to IAdapterRegManager at call time, so an element of
	 * another type throws ClassCastException. Null after the no-argument constructor, in which
	 * case writes do nothing and lookups return null.
	 */
	private List managers;

	public AdapterRegManager() {
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list change which backends
	 * are called.
	 */
	public AdapterRegManager(List _managers) {
		managers = _managers;
	}

	/**
	 * Forwards to each backend in order; if one throws DirectoryException the loop stops and
	 * backends after it are not updated. The other write methods below follow the same pattern.
	 */
	public void addLocalParameter(MessageAdapterEntry adapter, Parameter parameter, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).addLocalParameter(adapter, parameter, node);
			}
		}
	}

	public void updateLocalParameter(MessageAdapterEntry adapter, Parameter parameter, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).updateLocalParameter(adapter, parameter, node);
			}
		}
	}

	public void deleteLocalParameter(MessageAdapterEntry adapter, Parameter parameter, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).deleteLocalParameter(adapter, parameter, node);
			}
		}
	}

	/**
	 * Reads only from the first backend; a null or empty list gives null rather than an empty
	 * list. The other single-backend find methods here follow the same rule.
	 */
	public List findLocalParameters(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			if (managers.size() != 0) {
				return ((IAdapterRegManager) managers.get(0)).findLocalParameters(adapter, node);
			} else
				return null;
		}

		return null;
	}

	public void addAdapterToNode(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).addAdapterToNode(adapter, node);
			}
		}

	}

	public void delAdapterFromNode(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).delAdapterFromNode(adapter, node);
			}
		}
	}

	public void addAdapter(MessageAdapterEntry adapterEntry) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).addAdapter(adapterEntry);
			}
		}
	}

	public void updateAdapter(MessageAdapterEntry adapter) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).updateAdapter(adapter);
			}
		}
	}

	public void deleteAdapter(MessageAdapterEntry adapter) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).deleteAdapter(adapter);
			}
		}
	}

	public void updateParameter(MessageAdapterEntry adapter, Parameter parameter) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).updateParameter(adapter, parameter);
			}
		}
	}

	public List findNodesByAdapter(MessageAdapterEntry adapter) throws DirectoryException {
		if (managers != null) {
			if (managers.size() != 0) {
				return ((IAdapterRegManager) managers.get(0)).findNodesByAdapter(adapter);
			} else
				return null;
		}
		return null;
	}

	public List findAdaptersByNode(DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			if (managers.size() != 0) {
				return ((IAdapterRegManager) managers.get(0)).findAdaptersByNode(node);
			} else
				return null;
		}
		return null;
	}

	public List findAllAdapters() throws DirectoryException {
		if (managers != null) {
			if (managers.size() != 0) {
				return ((IAdapterRegManager) managers.get(0)).findAllAdapters();
			} else
				return null;
		}
		return null;

	}

	public MessageAdapterEntry findAdapterByName(String adapterName) throws DirectoryException {
		if (managers != null) {
			if (managers.size() != 0) {
				return ((IAdapterRegManager) managers.get(0)).findAdapterByName(adapterName);
			} else
				return null;
		}
		return null;
	}

	public void addLocalParameters(MessageAdapterEntry adapter, List parameters, DirectoryNode node) throws DirectoryException {
		if (managers != null) {
			for (int i = 0; i < managers.size(); i++) {
				((IAdapterRegManager) managers.get(i)).addLocalParameters(adapter, parameters, node);
			}
		}
	}

	public List findAdapters(MessageAdapterEntry adapter) throws DirectoryException {
		if (managers != null) {
			if (managers.size() != 0) {
				return ((IAdapterRegManager) managers.get(0)).findAdapters(adapter);
			} else
				return null;
		}
		return null;
	}

	/**
	 * Returns null in every case without consulting any backend, unlike the single-argument
	 * findAdapters.
	 */
	public List findAdapters(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		return null;
	}
	
	public static IAdapterRegManager getInstance() throws Exception{
		IAdapterRegManager arManager = null;
		// Each entry's toString() is used as a source name for getInstance(String).
		List gs = DCConfigManager.getInstance().getGcs().getStors();//获得要配置到的所有源,可能是多个
		int length = gs.size();
		// Example: if the local config source is "file", a ConfigFileAdapterRegManager comes back;
		// a source list of "ldap" then "file" yields this class wrapping an LDAP backend then a
		// file backend, so reads come from LDAP.
		if(length == 0){
			//没有配置源
			String cfgName = DCConfigManager.getInstance().getLocalConfigSource();
			arManager = getInstance(cfgName);
		}else if(length == 1){
			//有一个配置源
			String cfgName = gs.get(0).toString();
			arManager = getInstance(cfgName);
		}else if(length >1){
			List managers = new ArrayList();
			for(int i = 0;i<gs.size();i++){
				managers.add(getInstance(gs.get(i).toString()));
			}
			arManager = new AdapterRegManager(managers);
		}
		return arManager;
	}
	
	/**
	 * Exact, case-sensitive match on "ldap" or "file"; any other name returns null, and in the
	 * several-source branch that null is added to the list.
	 */
	public static IAdapterRegManager getInstance(String cfgname){
		Object o = null;
		if(cfgname.equals("ldap")){
			o =  new LdapAdapterRegManager();
		}else if(cfgname.equals("file")){
			o = new ConfigFileAdapterRegManager();
		}
		return (IAdapterRegManager)o;
	}

}
