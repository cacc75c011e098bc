/*
 * Abstract directory of data-channel nodes, with static helpers that pick a concrete
 * implementation by configuration source name and cache the node this process runs as.
 * getInstance() reads LocalConfigSource from DCConfigManager. Only the value "file" yields an
 * instance, loaded by reflection; any other value gives null. getCurrentDCNode looks up the node
 * by its JMS node name, replaces its links with those from the local configuration file, and keeps
 * the result in a static field until a reset.
 */
package com.bralalio.resourceone.sdk.datachannel.directory;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.util.ConfigureFileUitl;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.LocalConfFileManager;

import java.util.List;

public abstract class DCDirectoryManager {
	private static DCDirectoryNode currentNode;
    
    public static final String FILE="file";
    public static final String LDAP="ldap";
    public static DCDirectoryManager getInstance() throws Exception {
        String cfName=DCConfigManager.getInstance().getLocalConfigSource();
        return getInstance(cfName);
    }
	
    /**
     * Clears the cache and rebuilds it but discards the result, so callers read the rebuilt node
     * through getCurrentDCNode().
     */
    public static void reloadCurrentNode() throws Exception{
    	getCurrentDCNode(true);
    }

	public static DCDirectoryManager getInstance(String cfName)
			throws Exception {
		// The LDAP constant and every value other than "file" fall through to the null branch.
		if (cfName.equals(DCDirectoryManager.FILE)) {
			return (DCDirectoryManager) Class
					.forName(
							"com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileDCDirectoryManager")
					.newInstance();
		} else {
			return null;
		}
		
	}
	
    public static DCDirectoryNode getCurrentDCNode() throws Exception{
    	return getCurrentDCNode(false);
    }
	
	/**
	 * synchronized, so concurrent first calls build the node only once. A null result is not
	 * cached, so the next call tries the lookup again.
	 */
	public static synchronized DCDirectoryNode getCurrentDCNode(boolean isReset) throws Exception{
		if(isReset)
			currentNode=null;
		if (currentNode != null){
     		return currentNode;
        }
        JMSNode jmsNode = new JMSNode();
        String cfName=DCConfigManager.getInstance().getLocalConfigSource();
        String jmsNodeName = ConfigureFileUitl.getNodeInfo().getJmsNodename();
        if (jmsNodeName == null)
            return null;
        jmsNode.setName(jmsNodeName);

        // Needs a LocalConfigSource of "file", since for any other value getInstance returns null.
        currentNode = getInstance(cfName).findNode(jmsNode);
        if (currentNode == null) {
            return null;
        }
        // links are taken from the local configuration file
        currentNode.setLinks(LocalConfFileManager.getNodeInfo().getLinks());
        return currentNode;
    }
	
	public abstract void createNode(DCDirectoryNode node)
			throws DirectoryException;
	public abstract void updateNode(DCDirectoryNode node)
			throws DirectoryException;



	public abstract void deleteNode(DCDirectoryNode node)
			throws DirectoryException;

	public abstract DCDirectoryNode findNodeByUuid(String uuid)
			throws DirectoryException;


	public abstract DCDirectoryNode findNodeByDN(String dn)
			throws DirectoryException;



	public abstract List findNodes(DCDirectoryNode property)
			throws DirectoryException;

	public abstract List findAllNode() throws DirectoryException;

	public abstract DCDirectoryNode findNode(JMSNode jmsNode) throws DirectoryException;

	public abstract List findParentNode(DCDirectoryNode node)
			throws DirectoryException;
	
	public abstract DCDirectoryNode findByOrg(DCDirectoryOrg org) throws Exception;
}
