/*
 * Loads directory nodes and node-to-organization relations from one global XML file into two
 * static maps that live until cleared. Each getter parses the file on its first call, caches the
 * result and returns the same map afterwards. The reload methods only clear a map, so the next
 * getter call reads the file again. All public methods are synchronized on the class, so loading
 * and clearing never interleave.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.Inbox;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ConfigFileCache {
	private static HashMap nodeCache = null;

	private static HashMap nodeOrgs = null;

	/**
	 * Resolved once when the class loads, so later changes to Globals do not move the file.
	 */
	private static String filePath = Globals.resourceOneHome + File.separator
			+ Globals.resourceOneAppConfigPath + File.separator + "globalDcConfig.xml";

	/**
	 * @return Returns the nodeCache.
	 */
	public static synchronized Map getNodeCache() throws JDOMException, IOException {
		// Every caller receives this same shared, mutable map.
		if (nodeCache != null)
			return nodeCache;

		Element root = parse();
		List nodes = root.getChild("nodes").getChildren("ronode");
		nodeCache = new HashMap();
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			DCDirectoryNode directoryNode = new DCDirectoryNode();
			Element curNode = (Element) i.next();
			// A missing child element yields null. Nodes are keyed by uuid, so a repeated uuid
			// keeps only the last node, and the uuid also serves as the DN.
			String directoryNode_uuid = curNode.getChildText("uuid");
			String directoryNode_nodename = curNode.getChildText("node-name");
			String directoryNode_jmsnodename = curNode
					.getChildText("jms-node-name");
			List einboxs = curNode.getChildren("inbox");
			List inboxs = new ArrayList();
			Iterator inboxIterator = einboxs.iterator();
			while (inboxIterator.hasNext()) {
				Element einbox = (Element) inboxIterator.next();
				Inbox inbox = new Inbox();
				String mq = einbox.getChildText("mq-queue");
				String appIndex = einbox.getChildText("app-index");
				String jms = einbox.getChildText("jms-queue");
				inbox.setAppIndex(appIndex);
				inbox.setJmsQueue(jms);
				inbox.setMqQueue(mq);
				inboxs.add(inbox);
			}
			directoryNode.setUuid(directoryNode_uuid);
			directoryNode.setDN(directoryNode_uuid);
			directoryNode.setName(directoryNode_nodename);
			directoryNode.setJmsNodename(directoryNode_jmsnodename);
			directoryNode.setInboxs(inboxs);
			String parentNode = curNode.getChildText("parent-node");
			// Parent and child links are stub nodes that carry only a uuid, not the cached node
			// objects.
			if (parentNode != null) {
				DCDirectoryNode pNode = new DCDirectoryNode();
				pNode.setUuid(parentNode);
				directoryNode.setParentNode(pNode);
			}
			List childNodes = curNode.getChildren("child-node");
			if (childNodes != null) {
				Iterator childIterator = childNodes.iterator();
				List childs = new ArrayList();
				while (childIterator.hasNext()) {
					Element childNodeName = (Element) childIterator.next();
					String ch = childNodeName.getText();
					if (ch != null) {
						DCDirectoryNode cNode = new DCDirectoryNode();
						cNode.setUuid(ch);
						childs.add(cNode);
					}
				}
				directoryNode.setChildNodes(childs);
			}
			nodeCache.put(directoryNode_uuid, directoryNode);
		}
		return nodeCache;
	}

	/**
	 * @return Returns the nodeOrgs.
	 */
	public static synchronized Map getNodeOrgs() throws Exception {
		if (nodeOrgs != null)
			return nodeOrgs;
		Element root = parse();
		// The map is cached before the section is looked up, so a file without node-org-relations
		// caches an empty map.
		nodeOrgs = new HashMap();
		Element relations = root.getChild("node-org-relations");
		if (relations == null) {
			return nodeOrgs;
		}
		List allRelation = relations.getChildren("node-org-relation");
		if (allRelation != null) {
			Iterator i = allRelation.iterator();
			while (i.hasNext()) {
				Element relation = (Element) i.next();
				String uuid = relation.getChildText("nodeUuid");
				// A repeated nodeUuid replaces the earlier organization list.
				ArrayList orgs = new ArrayList();
				List orgEls = relation.getChildren("org");
				for (int j = 0; j < orgEls.size(); j++) {
					Element orgEl = (Element) orgEls.get(j);
					String orguuid = orgEl.getChildText("orgUuid");
					String orgName = orgEl.getChildText("orgName");
					String orgCode = orgEl.getChildText("orgCode");
					DirectoryOrg org1 = new DirectoryOrg();
					org1.setName(orgName);
					org1.setUuid(orguuid);
					org1.setOrgCode(orgCode);
					orgs.add(org1);
				}
				nodeOrgs.put(uuid, orgs);
			}
		}
		return nodeOrgs;
	}

	/**
	 * Only clears the cache; the file is read again by the next getNodeCache call.
	 */
	public static synchronized void reloadNodeCache() {
		nodeCache = null;
	}

	public static synchronized void reloadNodeOrgCache() {
		nodeOrgs = null;
	}

	private static Element parse() throws JDOMException, IOException {
		// A non-validating parser with external general and parameter entities turned off, so
		// entity references never pull in outside content.
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = builder.build(filePath);
		return document.getRootElement();
	}

}
