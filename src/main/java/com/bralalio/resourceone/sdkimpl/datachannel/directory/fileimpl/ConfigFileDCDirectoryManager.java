/*
 * Keeps the data-channel directory of nodes in an XML file under the application config path, and
 * holds its parsed JDOM tree in memory for the life of the manager. Each write method edits that
 * shared tree (ronode entries under nodes, plus node-org-relation entries), rewrites the whole
 * file through output, and calls ConfigFileCache to reload its node or node-org maps. Read methods
 * scan the ronode elements and turn each match into a DCDirectoryNode through getNodeByElement,
 * which takes parent, children and orgs from ConfigFileCache rather than from the tree. Nodes that
 * carry links bypass this file and go to LocalConfFileManager. updateNode keeps JMS node names as
 * dotted paths: a node's own first segment followed by its parent's full JMS name.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.datachannel.directory.Inbox;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ConfigFileDCDirectoryManager extends DCDirectoryManager {

	/**
	 * Directory holding both config files; it ends with a separator so file names can be appended
	 * directly. Set in the constructor.
	 */
	public String FILE_PATH;
	public static String GLOBAL_FILE_NAME = "globalDcConfig.xml";
	public static String LOCAL_FILE_NAME = "localDcConfig.xml";
	/**
	 * Parsed tree of the global file, shared by every method; edits stay in memory until output
	 * rewrites the file.
	 */
	private Document document = null;
	/**
	 * Root of document; the methods expect the child elements nodes and node-org-relations, and
	 * modidfyNodeRelation also expects node-adapter-relations.
	 */
	private Element root = null;
	/**
	 * Many methods replace this with a fresh ConfigFileAdapterRegManager before use; createNode
	 * registers message adapters through it, and findNodes looks up nodes by org through it.
	 */
	private ConfigFileAdapterRegManager car = null;
	private String domain = "";
	/**
	 * Container DN that getDn appends; while it is empty, a node's DN is just its uuid.
	 */
	private static String container = "";

	public ConfigFileDCDirectoryManager() {
		FILE_PATH = Globals.resourceOneHome
				+ File.separator + Globals.resourceOneAppConfigPath + File.separator ;
		// The global file must parse, because the next line takes the root from the returned
		// document.
		document = parse(FILE_PATH + GLOBAL_FILE_NAME);
		root = document.getRootElement();
	}

	public void createNode(DCDirectoryNode _directoryNode)
			throws DirectoryException {
		// Nodes carrying links are written by LocalConfFileManager instead of the global file.
		// Both checked exceptions come back as a DirectoryException that carries only the message.
		if(_directoryNode.getLinks()!=null)
		{
			try {
				LocalConfFileManager.createNode(_directoryNode);
			} catch (IOException e) {
				e.printStackTrace();
				throw new DirectoryException(e.getMessage());
			} catch (DirectoryException e) {
				e.printStackTrace();
				throw new DirectoryException(e.getMessage());
			}
	    	return;
		}
		// Rejects the node if another ronode already uses its display name (type 0) or its JMS
		// name (type 1).
		if (checkNode(_directoryNode,0)||checkNode(_directoryNode,1)) {
			throw new DirectoryException("创建节点已存在,请使用其他的节点名或JMS节点名称");
		}
		List pJmsParent = _directoryNode.getJmsParentnode();
		List cJms = _directoryNode.getJmsChildnode();
		// Only the first JMS parent is used. findNode returns null when no ronode has that JMS
		// name, which leaves the node without a parent.
		if(pJmsParent !=null&&pJmsParent.size()>0)
		{
		 JMSNode pJmsNode = (JMSNode) pJmsParent.get(0);
		 List<DCDirectoryNode> pNode = new ArrayList<DCDirectoryNode>();
		 _directoryNode.setParentNode(findNode(pJmsNode));
		}
		// JMS children that match no ronode are dropped without notice, so the stored child list
		// can be shorter than the one requested.
		if(cJms !=null)
		{
		 List<DCDirectoryNode> cNodes = new ArrayList<DCDirectoryNode>();
		for(int i=0;i<cJms.size();i++)
		{
		  JMSNode cJmsNode = (JMSNode)cJms.get(i);
		  DCDirectoryNode cFound = findNode(cJmsNode);
		  if(cFound!=null)
		  cNodes.add(cFound);
		}
		_directoryNode.setChildNodes(cNodes);
		}
		DCDirectoryNode directoryNode = _directoryNode;
		car = new ConfigFileAdapterRegManager();
		String directoryNode_uuid = directoryNode.getUuid();
		String directoryNode_nodename = directoryNode.getName();
		String directoryNode_jmsnodename = directoryNode.getJmsNodename();
		DCDirectoryNode parentNode = directoryNode.getParentNode();
		List childNodes = directoryNode.getChildNodes();
		List directoryNode_messageadapter = directoryNode
				.getMessageAdapter();
		Element node = new Element("ronode");
		Element uuid = new Element("uuid");
		Element nodeName = new Element("node-name");
		Element jmsNodeName = new Element("jms-node-name");
		Element pNode = new Element("parent-node");
		uuid.setText(directoryNode_uuid);
		nodeName.setText(directoryNode_nodename);
		jmsNodeName.setText(directoryNode_jmsnodename);
		String parentNodeUuid = "";
		// parent-node is written only when a parent was resolved, and it goes before uuid. Element
		// order therefore differs between nodes, but readers look children up by name, so the
		// order does not matter to them.
		if (parentNode != null) {
			parentNodeUuid = parentNode.getUuid();
			pNode.setText(parentNodeUuid);
			node.addContent(pNode);
		}
		node.addContent(uuid);
		node.addContent(nodeName);
		node.addContent(jmsNodeName);
		// Each child is stored by uuid only. The child's own ronode is not touched here, so its
		// parent-node is not set.
		if (childNodes != null) {
			Iterator i = childNodes.iterator();
			while (i.hasNext()) {
				DCDirectoryNode child = (DCDirectoryNode) i.next();
				Element childNode = new Element("child-node");

				childNode.setText(child.getUuid());
				node.addContent(childNode);
			}
		}

        //handle inbox
        List inboxs=directoryNode.getInboxs();
        // Each inbox becomes an inbox element with mq-queue, jms-queue and app-index; updateNode
        // later rewrites only the two queues of the first one.
        if(inboxs!=null)
        {
            Iterator inboxIterator=inboxs.iterator();
            while(inboxIterator.hasNext())
            {
                Inbox inbox=(Inbox)inboxIterator.next();
                Element einbox=new Element("inbox");
                Element mq=new Element("mq-queue");
                Element jms=new Element("jms-queue");
                Element appIndex=new Element("app-index");

                mq.setText(inbox.getMqQueue());
                jms.setText(inbox.getJmsQueue());
                appIndex.setText(inbox.getAppIndex());

                einbox.addContent(mq);
                einbox.addContent(jms);
                einbox.addContent(appIndex);

                node.addContent(einbox);
            }
        }

		// The new ronode is appended and saved, and the node cache is reloaded, before any adapter
		// is registered. A failure while adding an adapter therefore leaves the node already
		// saved.
		root.getChild("nodes").addContent(node);
		output(document, FILE_PATH + GLOBAL_FILE_NAME);
		ConfigFileCache.reloadNodeCache();
		if (directoryNode_messageadapter != null) {
			Iterator ai = directoryNode_messageadapter.iterator();
			while (ai.hasNext()) {

				MessageAdapterEntry messageadapter = (MessageAdapterEntry) ai
						.next();

				messageadapter.getName();
				car.addAdapter(messageadapter);
			}
		}
	}
	
	/**
	 * Scans every ronode and returns true at the first clash. Entries with the new node's own uuid
	 * are skipped, so a node never clashes with itself. A type other than 0 or 1 always yields
	 * false.
	 */
	private boolean checkNode(DCDirectoryNode newNode,int type) throws DirectoryException
	{
		boolean have=false;
		List nodes = root.getChild("nodes").getChildren("ronode");
		if (nodes != null) {
			Iterator i = nodes.iterator();
			Element curNode = null;
			while (i.hasNext()) {
				curNode = (Element) i.next();
				String jmsNodeName = curNode.getChildText("jms-node-name");
				String nodeName = curNode.getChildText("node-name");
				String uuid = curNode.getChildText("uuid");
				if (!newNode.getUuid().equals(uuid)) {
					if(type==1&&newNode.getJmsNodename().equals(
							jmsNodeName))
						return true;
					if(type ==0&&newNode.getName().equals(nodeName))
						return true;
				}
				continue;
			}
		}
		return have;
	}

	public void updateNode(DCDirectoryNode _directoryNode)
			throws DirectoryException {
		// As in createNode, linked nodes go to LocalConfFileManager.createNode, even on update.
		if(_directoryNode.getLinks()!=null)
		{
			try {
				LocalConfFileManager.createNode(_directoryNode);
			} catch (IOException e) {
				e.printStackTrace();
				throw new DirectoryException(e.getMessage());
			} catch (DirectoryException e) {
				e.printStackTrace();
				throw new DirectoryException(e.getMessage());
			}
	    	return;
		}
		
		
		// Parent and children are resolved from the JMS lists exactly as in createNode, with
		// unmatched children dropped.
		List pJmsParent = _directoryNode.getJmsParentnode();
		List cJms = _directoryNode.getJmsChildnode();
		if(pJmsParent !=null&&pJmsParent.size()>0)
		{
		 JMSNode pJmsNode = (JMSNode) pJmsParent.get(0);
		 List<DCDirectoryNode> pNode = new ArrayList<DCDirectoryNode>();
		 

		 _directoryNode.setParentNode(findNode(pJmsNode));
		}
		if(cJms !=null)
		{
		 List<DCDirectoryNode> cNodes = new ArrayList<DCDirectoryNode>();
		for(int i=0;i<cJms.size();i++)
		{
		  JMSNode cJmsNode = (JMSNode)cJms.get(i);
		  DCDirectoryNode cFound = findNode(cJmsNode);
		  if(cFound!=null)
		  cNodes.add(cFound);
		}
		_directoryNode.setChildNodes(cNodes);
		}
		
		
		DCDirectoryNode directoryNode = _directoryNode;
		String directoryNode_jmsnodename = directoryNode.getJmsNodename();
		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		Element curNode = null;
		// Each ronode is visited once. The first part detaches this node from an old parent; the
		// second part rewrites this node's own entry.
		while (i.hasNext()) {
			curNode = (Element) i.next();
			String jmsNodeName = curNode.getChildText("jms-node-name");
			String nodeUuid = curNode.getChildText("uuid");
			List childs = curNode.getChildren("child-node");
			for(int c=0;c<childs.size();c++)
			{
				Element child = (Element)childs.get(c);
				String cUuid = child.getText();
				// A child-node pointing at this node is removed from every ronode other than the
				// new parent. This happens only when a parent was resolved and the JMS parent list
				// is non-empty. The break stops after the first such reference in that ronode.
				if(_directoryNode.getParentNode()!=null)
				if(_directoryNode.getJmsParentnode().size()>0)
				if(cUuid.equals(directoryNode.getUuid())
						&&!nodeUuid.equals(_directoryNode.getParentNode().getUuid()))
				{
					curNode.removeContent(child);
					break;
				}
			}
			// The entry is matched by uuid or by DN. With an empty container, getDn returns the
			// uuid, so both tests compare uuids.
			if(!nodeUuid.equalsIgnoreCase(_directoryNode.getUuid())
					&&!getDn(nodeUuid).equalsIgnoreCase(_directoryNode.getDN()))
				continue;
			else{
			curNode.getChild("node-name").setText(_directoryNode.getName());
			// Only the first stored inbox is updated, and only from the node's first inbox;
			// app-index and any further inboxes stay as stored. The stored entry needs an inbox
			// element, and the node needs at least one inbox.
			Element inbox = curNode.getChild("inbox");
			inbox.getChild("mq-queue").setText(((Inbox)_directoryNode.getInboxs().get(0)).getMqQueue());
			inbox.getChild("jms-queue").setText(((Inbox)_directoryNode.getInboxs().get(0)).getJmsQueue());
		
			// These calls clear every old parent-node, so after the update the entry has at most
			// one parent link.
			curNode.removeChildren("parent-node");
			DCDirectoryNode pNode = _directoryNode.getParentNode();
			String pName = "";
			curNode.removeChild("parent-node");
			Element paraentNodeName = new Element("parent-node");
			if(pNode!=null)
			{
			 paraentNodeName.setText(pNode.getUuid());
			 curNode.addContent(paraentNodeName);
			 pName = pNode.getJmsNodename();
			}
			// Example: own name "a.b" with parent JMS name "p.q" gives "a.p.q". Without a parent,
			// the name supplied by the caller is stored unchanged.
			String newName = _directoryNode.getJmsNodename();
			if(!pName.equals(""))
			newName = StringUtil.split(_directoryNode.getJmsNodename(),".")[0]+"."+pName;
			curNode.getChild("jms-node-name").setText(newName);
			// Child links are rebuilt from the resolved child list, leaving out children with no
			// ronode. The JMS name of each kept child, and of its descendants, is re-based on
			// newName.
			curNode.removeChildren("child-node");
			List cNode = _directoryNode.getChildNodes();
			if(cNode!=null)
			{
				for(int k=0;k<cNode.size();k++)
				{
					DCDirectoryNode childName = (DCDirectoryNode)cNode.get(k);
					DCDirectoryNode tempNode = findNodeByUuid(childName.getUuid());
					if(tempNode!=null){
					modifyJmsName(tempNode,newName);
					Element childNode = new Element("child-node");
					childNode.setText(childName.getUuid());
					curNode.addContent(childNode);
					}
				}
			}
			
			// The node cache is reloaded before the org relations are touched and before the file
			// is written at the end of the method.
			ConfigFileCache.reloadNodeCache();
			
			Element delOrgRel = null;
			List orgList = _directoryNode.getOrgs();
			Element orgRoot = root.getChild("node-org-relations");
			List orgs = orgRoot.getChildren("node-org-relation");		
			// The existing relation for this node, found by nodeUuid, is emptied and removed. This
			// happens even when no new orgs are supplied, so a null or empty org list clears the
			// node's orgs.
			if(orgs!=null)
			{
				Iterator os = orgs.iterator();
				while(os.hasNext())
				{
					Element oe = (Element)os.next();
					String nodeName = oe.getChildText("nodeUuid");
					if(!nodeName.equals(_directoryNode.getUuid()))
						continue;
					else
					{		
						oe.removeChildren("org");
						delOrgRel = oe;
						break;
				    }
				}
			}
			if(delOrgRel!=null)
			orgRoot.removeContent(delOrgRel);
			if(orgList!=null&&orgList.size()>0)
			{
				Element orgRelation = new Element("node-org-relation");
		    	Element nUuid = new Element("nodeUuid");
		    	// The new relation is keyed by the stored entry's uuid.
		    	nUuid.setText(nodeUuid);
		    	orgRelation.addContent(nUuid);
			    for(int j=0;j<orgList.size();j++)
			    {
			    	Element eOrg = new Element("org");
			    	Element oUuid = new Element("orgUuid");
			    	Element oName = new Element("orgName");
			    	Element oCode = new Element("orgCode");
			    	DirectoryOrg org1 = (DirectoryOrg)orgList.get(j);
			    	oUuid.setText(org1.getUuid());
			    	oName.setText(org1.getName());
			    	oCode.setText(org1.getOrgCode());
			    	eOrg.addContent(oUuid);
			    	eOrg.addContent(oName);
			    	eOrg.addContent(oCode);
			    	orgRelation.addContent(eOrg);   	
			    }
	
			    	orgRoot.addContent(orgRelation);
			    	ConfigFileCache.reloadNodeOrgCache();
			}
		}
		}
		// The file is written once after the loop, even when no entry matched, so the detach edits
		// are saved in that case too.
		output(document, FILE_PATH + GLOBAL_FILE_NAME);
	}
	
	/**
	 * Re-bases a subtree under a new parent JMS name. Each visited node keeps the first dot
	 * segment of its stored name and appends pName, then its children are re-based on the result.
	 * Example: child "c.x.y" under "a.p.q" becomes "c.a.p.q", and a grandchild "g.c.x.y" becomes
	 * "g.c.a.p.q". Children come from the node built by findNodeByUuid, not from the child-node
	 * entries.
	 */
	private void modifyJmsName(DCDirectoryNode cNode,String pName) throws DirectoryException
	{
		List nodes = root.getChild("nodes").getChildren("ronode");
		for(int i=0;i<nodes.size();i++)
		{
			Element node = (Element)nodes.get(i);
			String jmsNodeName = node.getChildText("jms-node-name");
			String uuid = node.getChildText("uuid");
			if(uuid.equals(cNode.getUuid())){
				String newName = StringUtil.split(jmsNodeName,".")[0]
				                          +"."+pName;
				node.getChild("jms-node-name").setText(newName);
				List cNodes = cNode.getChildNodes();
				if(cNodes!=null)
				{
					for(int j=0;j<cNodes.size();j++)
					{
						DCDirectoryNode ccNode = (DCDirectoryNode)cNodes.get(j);
						DCDirectoryNode tempNode = findNodeByUuid(ccNode.getUuid());
						if(tempNode!=null)
					    modifyJmsName(tempNode,newName);
					}
				}
			}
		}
		
	}

	/**
	 * Removes the node's ronode and its org relation, unlinks it from every parent, and turns each
	 * of its children into a root.
	 */
	public void deleteNode(DCDirectoryNode _directoryNode)
			throws DirectoryException {
		DCDirectoryNode directoryNode = _directoryNode;
		car = new ConfigFileAdapterRegManager();
		String nodeUuid = directoryNode.getUuid();
		List dm = directoryNode.getMessageAdapter();

		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		Element delNode = null;
		while (i.hasNext()) {
			Element curNode = (Element) i.next();
			String jmsNodeName = curNode.getChildText("jms-node-name");
			String uuid = curNode.getChildText("uuid");
			List cNodes = curNode.getChildren("child-node");
			if(cNodes!=null)
			{
				for(int c=0;c<cNodes.size();c++)
				{
					Element cNodeElement = (Element)cNodes.get(c);
					String cNode = cNodeElement.getText();
					// Every ronode loses any child-node reference to the deleted node.
					if(cNode.equals(nodeUuid))
					{
						curNode.removeContent(cNodeElement);
					}
					// For the deleted node's own child-node entries, each child subtree is reset
					// by the one-argument modifyJmsName.
					if(uuid.equals(nodeUuid))
					{
					 DCDirectoryNode childNode = findNodeByUuid(cNode);
					 modifyJmsName(childNode);
					}
				}
			}
			if (uuid.equals(_directoryNode.getUuid())) {
				delNode = curNode;
			}
		}
		// The removal, cache reloads and file write happen only when a ronode matched; otherwise
		// the method returns without writing.
		if (delNode != null) {
			root.getChild("nodes").removeContent(delNode);
			ConfigFileCache.reloadNodeCache();
			
			Element orgRoot = root.getChild("node-org-relations");
			List orgs = orgRoot.getChildren("node-org-relation");
			Element delOrgRel = null;
			if(orgs!=null)
			{
				Iterator os = orgs.iterator();
				while(os.hasNext())
				{
					Element oe = (Element)os.next();
					String nodeName = oe.getChildText("nodeUuid");
					if(nodeName.equals(_directoryNode.getUuid()))
					{					
						delOrgRel = oe;
						break;
				    }
				}
			}
			// The org cache is reloaded only when a relation was actually removed.
			if(delOrgRel!=null)
			{
				orgRoot.removeContent(delOrgRel);
				ConfigFileCache.reloadNodeOrgCache();
			}
			
			output(document, FILE_PATH + GLOBAL_FILE_NAME);
		}
	}
	
	/**
	 * Detaches a subtree. The node's JMS name is cut back to its first dot segment (empty when the
	 * node has no JMS name), and its parent-node is removed. Each child listed in its child-node
	 * entries is handled the same way, and only then are those entries removed. Example: "c.a.p.q"
	 * becomes "c", and a child "g.c.a.p.q" becomes "g".
	 */
	private void modifyJmsName(DCDirectoryNode node) throws DirectoryException
	{
		String jmsNodeName = node.getJmsNodename();
		String uuid = node.getUuid();
		String newName = "";
		if(jmsNodeName!=null)
			newName = StringUtil.split(jmsNodeName,".")[0];
		List nodes = root.getChild("nodes").getChildren("ronode");
		for(int i=0;i<nodes.size();i++)
		{
			Element dNode = (Element)nodes.get(i);
			String cUuid = dNode.getChildText("uuid");
			if(cUuid.equals(uuid))
			{
				dNode.getChild("jms-node-name").setText(newName);
				dNode.removeChild("parent-node");
				List cNodes = dNode.getChildren("child-node");
				for(int j=0;j<cNodes.size();j++)
				{
					Element cNode = (Element)cNodes.get(j);
					String cNodeUuid = cNode.getText();
					DCDirectoryNode childNode = findNodeByUuid(cNodeUuid);
					modifyJmsName(childNode);
				}
				dNode.removeChildren("child-node");
			}
		}
	}
	
	/**
	 * Renames jmsNodeName in every node-org-relation and node-adapter-relation whose value equals
	 * oldName. The change is made only in the tree, with no file write or cache reload.
	 */
	private void modidfyNodeRelation(String newName,String oldName)
	{
		Element orgRoot = root.getChild("node-org-relations");
		List orgs = orgRoot.getChildren("node-org-relation");
		for(int i=0;i<orgs.size();i++)
		{
		  Element oe = (Element)orgs.get(i);
		  String nodeName = oe.getChildText("jmsNodeName");
		  if(nodeName.equals(oldName))
			  oe.getChild("jmsNodeName").setText(newName);
		}
		List adapters = root.getChild("node-adapter-relations").getChildren("node-adapter-relation");
		for(int i=0;i<adapters.size();i++)
		{
		  Element ae = (Element)adapters.get(i);
		  String nodeName = ae.getChildText("jmsNodeName");
		  if(nodeName.equals(oldName))
			  ae.getChild("jmsNodeName").setText(newName);
		}
		
		
	}
	
	/**
	 * Scans every ronode without stopping, so with duplicate uuids the last match is returned;
	 * returns null when none matches. Parent, children and orgs are filled in.
	 */
	public DCDirectoryNode findNodeByUuid(String _nodeUuid)
	throws DirectoryException
{
car = new ConfigFileAdapterRegManager();
List<MessageAdapterEntry> messageAdapterRegList = new ArrayList<MessageAdapterEntry>();
List<String> nodeAdapters = new ArrayList<String>();
DCDirectoryNode directoryNode = null;;

List nodes = root.getChild("nodes").getChildren("ronode");
	Iterator i = nodes.iterator();
while (i.hasNext()) {
	Element curNode = (Element) i.next();
	String uuid = curNode.getChildText("uuid");
	if (_nodeUuid.equals(uuid)){
			directoryNode = getNodeByElement(curNode,true);
		 }
	}
	
return directoryNode;
}
	
	
	/**
	 * Compares each entry's DN, built by getDn from its uuid, with the given DN. The last match
	 * wins, and the result is null when none matches.
	 */
	public DCDirectoryNode findNodeByDN(String _nodeDN)
			throws DirectoryException {
		car = new ConfigFileAdapterRegManager();
		DCDirectoryNode directoryNode = null;
		
		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			Element curNode = (Element) i.next();
			String nodeDn = getDn(curNode.getChildText("uuid"));
			if (_nodeDN.equals(nodeDn)) {
				directoryNode = getNodeByElement(curNode,true);
			}
		}
		return directoryNode;
	}

	/**
	 * Builds a node from one ronode element. Inboxes are read from the element itself. Parent and
	 * children are looked up by uuid in the ConfigFileCache node map, so they are only as current
	 * as the last reload, and uuids missing from the cache are skipped. When needNodeRelation is
	 * false, neither link list is set.
	 */
	protected DCDirectoryNode getNodeByElement(Element curNode,boolean needNodeRelation) throws DirectoryException 
	{
        DCDirectoryNode directoryNode = new  DCDirectoryNode();
		String directoryNode_uuid = curNode.getChildText("uuid");
		String directoryNode_nodename = curNode.getChildText("node-name");
		String directoryNode_jmsnodename = curNode.getChildText("jms-node-name");
		
        //handle inbox
        List einboxs=curNode.getChildren("inbox");
        // An element with no inbox children yields an empty list, not null.
        List inboxs=new ArrayList();
        Iterator inboxIterator=einboxs.iterator();
        while(inboxIterator.hasNext())
        {
            Element einbox=(Element)inboxIterator.next();
            Inbox inbox=new Inbox();

            String mq=einbox.getChildText("mq-queue");
            String appIndex=einbox.getChildText("app-index");
            String jms=einbox.getChildText("jms-queue");
            
            inbox.setAppIndex(appIndex);
            inbox.setJmsQueue(jms);
            inbox.setMqQueue(mq);
            
            inboxs.add(inbox);
        }
            
		directoryNode.setUuid(directoryNode_uuid);
		directoryNode.setDN(getDn(directoryNode_uuid));
		directoryNode.setName(directoryNode_nodename); 
		directoryNode.setJmsNodename(directoryNode_jmsnodename);
		
		directoryNode.setInboxs(inboxs);
		
		HashMap nodes = null;
		try {
			nodes = (HashMap)ConfigFileCache.getNodeCache();
		} catch (JDOMException e1) {
			e1.printStackTrace();
			throw new DirectoryException(e1.getMessage());
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new DirectoryException(e1.getMessage());
		}
		
		// The JMSNode lists mirror the resolved parent and children by JMS name, which is the form
		// createNode and updateNode take as input.
		if(needNodeRelation)
		{
		String parentNode= curNode.getChildText("parent-node");
		if(parentNode!=null)
		{
			DCDirectoryNode pNode = (DCDirectoryNode)nodes.get(parentNode);
			if(pNode!=null)
			{
				directoryNode.setParentNode(pNode);
				List pList = new ArrayList();
				JMSNode jNode = new JMSNode();
				jNode.setName(pNode.getJmsNodename());
				pList.add(jNode);
				directoryNode.setJmsParentnode(pList);
			}
		}
		
		List childNodes = curNode.getChildren("child-node");
		Iterator childIterator = childNodes.iterator();
		List childs = new ArrayList();
		List jmsChilds = new ArrayList();
		while (childIterator.hasNext()) {
			Element childNodeName = (Element) childIterator.next();
			String ch = childNodeName.getText();
			if(ch!=null){
				DCDirectoryNode cNode = (DCDirectoryNode)nodes.get(ch);
				if(cNode!=null)
				{
					childs.add(cNode);
					JMSNode jNode = new JMSNode();
					jNode.setName(cNode.getJmsNodename());
					jmsChilds.add(jNode);
				}
				
			}

		}
		directoryNode.setChildNodes(childs);
		directoryNode.setJmsChildnode(jmsChilds);
		}
		
		// Orgs come from the cached map keyed by uuid, so a node with no relation gets null. Any
		// failure is rethrown as DirectoryException.
		try {
			HashMap nodeOrgs = (HashMap) ConfigFileCache
					.getNodeOrgs();
			directoryNode.setOrgs((List) nodeOrgs.get(directoryNode_uuid));
		} catch (Exception e) {
			e.printStackTrace();
			throw new DirectoryException(e.getMessage());
		}
		return directoryNode;
	}

	/**
	 * Builds the node with needNodeRelation false, so no parent or child links are attached.
	 */
	private DCDirectoryNode getNodeByUuid(String nodeUuid)
			throws DirectoryException {
		car = new ConfigFileAdapterRegManager();
		DCDirectoryNode directoryNode = null;
		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		if (i.hasNext()) {
			Element curNode = (Element) i.next();
			String uuid = curNode.getChildText("uuid");
			if (nodeUuid.equals(uuid)) {
				directoryNode = getNodeByElement(curNode,false);
			}
		}
		return directoryNode;
	}

	/**
	 * Picks a search from which criteria are null. If all three are null, it returns every node.
	 * If only orgs are set, it collects what car finds for each org in turn. Otherwise it scans
	 * the ronodes.
	 */
	public List findNodes(DCDirectoryNode _directoryNode)
			throws DirectoryException {
		DCDirectoryNode directoryNode = _directoryNode;
		List<DCDirectoryNode> allnode = new ArrayList<DCDirectoryNode>();
		car = new ConfigFileAdapterRegManager();
		String directoryNode_jmsnodename = directoryNode.getJmsNodename();
		String directoryNode_nodename = directoryNode.getName();
		List directoryNode_org = directoryNode.getOrgs();
		if (directoryNode_jmsnodename == null && directoryNode_nodename == null
				&& directoryNode_org == null) {
			return findAllNode();
		} else if (directoryNode_jmsnodename == null
				&& directoryNode_nodename == null && directoryNode_org != null) {
			Iterator i = directoryNode_org.iterator();
			while (i.hasNext()) {
				DirectoryOrg org = (DirectoryOrg) i.next();
				allnode.addAll(car.findNodesByOrg(org));
			}
		} else {
			List nodes = root.getChild("nodes").getChildren("ronode");
			Iterator i = nodes.iterator();
			while (i.hasNext()) {

				List nodeAdapters = new ArrayList();

				List childs = new ArrayList();
				Element curNode = (Element) i.next();
				String nodename = curNode.getChildText("node-name");
				String jmsnodename = curNode.getChildText("jms-node-name");
				// A node is kept when its name equals the given name or its JMS name equals the
				// given JMS name; orgs are ignored here. Example: name "A" with JMS name null
				// returns every ronode whose node-name is "A".
				if (!nodename.equals(directoryNode_nodename)
						&& !jmsnodename.equals(directoryNode_jmsnodename)) {
					continue;
				}
				directoryNode = getNodeByElement(curNode,true);
				allnode.add(directoryNode);
			}
		}
		return allnode;
	}
	
	
	/**
	 * Reads straight from the tree, not from ConfigFileCache. Returns null when there is no
	 * node-org-relations element; otherwise returns a list, empty when nothing matches, that
	 * appends the orgs of every relation with this node's uuid in document order.
	 */
	public List findOrgsByNode(DCDirectoryNode node) throws DirectoryException
	{
		List orgs = new ArrayList();
		Element relations = root.getChild("node-org-relations");
		if(relations == null)//没有节点信息
			return null;
		List allRelation = relations.getChildren("node-org-relation");
        if(allRelation !=null)
        {
        	Iterator i = allRelation.iterator();
        	while(i.hasNext())
        	{
        		Element relation = (Element)i.next();
        		String uuid = relation.getChildText("nodeUuid");
        		if(uuid.equals(node.getUuid()))
        		{
        			List orgEls = relation.getChildren("org");
        			for(int j=0;j<orgEls.size();j++)
        			{
        				Element orgEl = (Element)orgEls.get(j);
        				String orguuid = orgEl.getChildText("orgUuid");
        				String orgName = orgEl.getChildText("orgName");
        				String orgCode = orgEl.getChildText("orgCode");
        				DirectoryOrg org = new DirectoryOrg();
        				org.setName(orgName);
        				org.setUuid(orguuid);
        				org.setOrgCode(orgCode);
        				orgs.add(org);
        			}
        		}
        	}
        }
		return orgs;
	}

	/**
	 * Converts every ronode, in document order, with relations filled in.
	 */
	public List findAllNode() throws DirectoryException {
		List allnode = new ArrayList();
		HashMap nodeM = new HashMap();
		car = new ConfigFileAdapterRegManager();
		
		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			DCDirectoryNode directoryNode = new DCDirectoryNode();
			Element curNode = (Element) i.next();
			directoryNode = getNodeByElement(curNode,true);
			allnode.add(directoryNode);
		}
		return allnode;
	}
	
	/**
	 * Matches on jms-node-name and keeps scanning after a match, so the last match wins; returns
	 * null when none matches.
	 */
	public DCDirectoryNode findNode(JMSNode jmsNode) throws DirectoryException
	{
		car = new ConfigFileAdapterRegManager();
		DCDirectoryNode directoryNode = null;
		List nodeAdapters = new ArrayList();

		List childs = new ArrayList();
		String jmsNode_nodename = jmsNode.getName();
		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			Element curNode = (Element) i.next();
			String jmsnodename = curNode.getChildText("jms-node-name");
			if (jmsnodename.equals(jmsNode_nodename)) {
				directoryNode = getNodeByElement(curNode,true);
			}
		}
		return directoryNode;
	}
	
	/**
	 * Collects every ronode whose child-node entries contain this node's uuid. The break adds each
	 * such parent only once, even if it lists the uuid twice.
	 */
	public List findParentNode(DCDirectoryNode directoryNode) throws DirectoryException {
		List allnode = new ArrayList();
		car = new ConfigFileAdapterRegManager();
		List nodes = root.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		while (i.hasNext()) {

			List nodeAdapters = new ArrayList();

			List childs = new ArrayList();
			Element curNode = (Element) i.next();
			List cNodes = curNode.getChildren("child-node");
			for(int j=0;j<cNodes.size();j++)
			{
				Element cNode = (Element)cNodes.get(j);
				String cNodeName = cNode.getText();
				if(cNodeName.equals(directoryNode.getUuid()))
				{
					DCDirectoryNode parentNode = getNodeByElement(curNode,true);
					allnode.add(parentNode);
				break;
				}
			}
		}
		return allnode;
	}

	/**
	 * Non-validating parse with external general and parameter entities switched off. On malformed
	 * XML or a read error it prints a message and returns null, so callers must handle null.
	 */
	public static Document parse(String fileAddr) {
		Document document = null;
		SAXBuilder parser = null;
		try {
			String file = fileAddr;
			parser = new SAXBuilder(false);
			// no external entities are resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = parser.build(file);
		} catch (JDOMException e) {
			// 不正确的XML
			e.printStackTrace();
			System.out.println("JDOM解析出错：" + e.getMessage());
			return null;
		} catch (IOException e) {
			System.out.println("IO操作出错：" + e.getMessage());
			return null;
		}
		return document;
	}

	/**
	 * Written as gb2312. A file that cannot be written throws DirectoryException; an error on
	 * closing it is only printed.
	 */
	public static void output(Document document, String fileAddress) throws DirectoryException {
		XMLOutputter fmt = null;
		FileOutputStream out = null;
		try {
			fmt = new XMLOutputter();
			fmt.setEncoding("gb2312");

			// Opening the stream replaces any existing file content, so each call rewrites the
			// whole document.
			out = new FileOutputStream(fileAddress);
			fmt.output(document, out);
		} catch (IOException e) {
			System.out.println("IO操作出错：" + e.getMessage());
			throw new DirectoryException(e.getMessage(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					System.out.println("IO操作出错：" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Changes lower-case dc= and cn= in container to upper case. Returns the bare uuid when
	 * container is empty, otherwise "CN=" plus the uuid plus "," plus the container; for example,
	 * uuid "n1" with container "DC=x" gives "CN=n1,DC=x".
	 */
	private static String getDn(String uuid) {
		container = StringUtil.replace(container, "dc=", "DC=");
		container = StringUtil.replace(container, "cn=", "CN=");
		if (container.equals("")) {
			return uuid;
		} else {
			return "CN=" + uuid + "," + container;
		}
	}

	/**
	 * Times one full findAllNode over the global file and prints the elapsed milliseconds.
	 */
	public static void main(String[] args) throws DirectoryException {
		DCDirectoryManager lManager = new ConfigFileDCDirectoryManager();
		System.out.print("start");
		long start = System.currentTimeMillis();
		lManager.findAllNode();
		
		long end = System.currentTimeMillis();
		System.out.println(end - start);

	}

	/**
	 * Walks the relations in order and returns the first node holding an org whose code equals
	 * org1's code or, failing that, whose uuid equals org1's uuid; both tests are made for each
	 * org entry. A null code or uuid on org1 turns that test off. Returns null when nothing
	 * matches.
	 */
	public DCDirectoryNode findByOrg(DCDirectoryOrg org1) throws Exception {

		Element relations = root.getChild("node-org-relations");
		List allRelation = relations.getChildren("node-org-relation");
		Iterator i = allRelation.iterator();
		while (i.hasNext()) {
			Element relation = (Element) i.next();
			String nodeUuid = relation.getChildText("nodeUuid");
			List orgEs = relation.getChildren("org");
			for (int j = 0; j < orgEs.size(); j++) {
				Element orgE = (Element) orgEs.get(j);
				String orguuid = orgE.getChildText("orgUuid");
				String orgCode = orgE.getChildText("orgCode");
				String code = org1.getOrgCode();
				String uuid = org1.getUuid();
				if (code != null && code.equals(orgCode)) {
					return findNodeByUuid(nodeUuid);
				} else {
					if (uuid != null && uuid.equals(orguuid)) {
						return findNodeByUuid(nodeUuid);
					}
				}
			}
		}
		return null;
	}


}
