/*
 * Saves a directory node's names, JNDI, factory, uuid, JMS parent and child names and message
 * adapters to dcLocalConfig.xml under the application config path, and reads that file back into a
 * new DirectoryNode. generateLocalConf and getNodeInfo use the same element names, so a written
 * file reads back. Only the names of parent and child JMS nodes are stored, so their other JMSNode
 * fields are lost in the round trip. Both methods use one fixed filePath, built once when the
 * class loads.
 */
package com.bralalio.resourceone.jms.util;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ConfigureFileUitl {

	private static final String filePath = new StringBuffer().append(
			Globals.resourceOneHome).append(File.separator).append(
			Globals.resourceOneAppConfigPath).append(File.separator).append(
			"dcLocalConfig.xml").toString();

	private static Element root;

	/**
	 * Overwrites the file each time. The uuid element is written only when the node has one, and
	 * each list only when it is non-null, as one element per entry in list order.
	 */
	public static void generateLocalConf(DirectoryNode node) throws IOException,DirectoryException {
		System.out.println("-------***********----" + filePath);
		Element root = new Element("ronode");
		root.addContent(new Element("node-name").addContent(node.getName()));
		root.addContent(new Element("jms-node-name").addContent(node
				.getJmsNodename()));
		root.addContent(new Element("inbox-jndi").addContent(node
				.getJmsInboxJndi()));
		root.addContent(new Element("connection-factory").addContent(node
				.getJmsConnfactory()));
		if (node.getUuid() != null) {
			root.addContent(new Element("uuid").addContent(node.getUuid()));
		}
		List chNodename = node.getJmsChildnode();
		Element chEl;
		if (chNodename != null) {
			for (int i = 0; i < chNodename.size(); i++) {
				chEl = new Element("child-node-name");
				JMSNode chNode = (JMSNode) chNodename.get(i);
				chEl.addContent(chNode.getName());
				root.addContent(chEl);
			}
		}
		List parents = node.getJmsParentnode();
		if (parents != null) {
			for (int i = 0; i < parents.size(); i++) {
				chEl = new Element("parent-node-name");
				JMSNode chNode = (JMSNode) parents.get(i);
				chEl.addContent(chNode.getName());
				root.addContent(chEl);
			}
		}
		List adapters = node.getMessageAdapter();
		if (adapters != null) {
			for (int i = 0; i < adapters.size(); i++) {
				Element adapter = new Element("message-adapter");
				MessageAdapterEntry mae = (MessageAdapterEntry) adapters.get(i);
				adapter.addContent(new Element("class-name").addContent(mae
						.getClassName()));

				adapter.addContent(new Element("adapter-name").addContent(mae
						.getName()));
				root.addContent(adapter);

			}
		}

		// The stream is closed in finally, so it is released even when output fails.
		Document doc = new Document(root);
		XMLOutputter outer = new XMLOutputter();
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			outer.output(doc, out);
		} finally {
			out.close();
		}
	}

	public static DirectoryNode getNodeInfo() throws JDOMException,
			IOException, DirectoryException {
		Document document = ConfigureFileUitl.parse();
		Element roNode = document.getRootElement();
		DirectoryNode node = new DirectoryNode();
		// JDOM's getChildText gives null for an absent element, so a file without uuid yields a
		// node whose uuid is null, matching how generateLocalConf leaves it out.
		String nodeName = roNode.getChildText("node-name");
		String jmsName = roNode.getChildText("jms-node-name");
		String inboxJndi = roNode.getChildText("inbox-jndi");
		String factory = roNode.getChildText("connection-factory");
		String uuid = roNode.getChildText("uuid");

		node.setName(nodeName);
		node.setJmsNodename(jmsName);
		node.setJmsInboxJndi(inboxJndi);
		node.setJmsConnfactory(factory);
		node.setUuid(uuid);

		// Each parent name becomes a new JMSNode that carries only its name. With no such
		// elements, the node gets an empty list.
		List pNode = roNode.getChildren("parent-node-name");
		if (pNode != null) {
			List pNodes = new ArrayList();
			for (int i = 0; i < pNode.size(); i++) {
				Element p = (Element) pNode.get(i);
				String jmsNodeName = p.getText();
				JMSNode jNode = new JMSNode();
				jNode.setName(jmsNodeName);
				pNodes.add(jNode);
			}
			node.setJmsParentnode(pNodes);
		}

		List cNode = roNode.getChildren("child-node-name");
		if (cNode != null) {
			List cNodes = new ArrayList();
			for (int i = 0; i < cNode.size(); i++) {
				Element c = (Element) cNode.get(i);
				String jmsNodeName = c.getText();
				JMSNode jNode = new JMSNode();
				jNode.setName(jmsNodeName);
				cNodes.add(jNode);
			}
			node.setJmsChildnode(cNodes);
		}

		// Adapters are rebuilt from their class-name and adapter-name children, the two values
		// generateLocalConf writes.
		List aNode = roNode.getChildren("message-adapter");
		if (aNode != null) {
			List adapters = new ArrayList();
			for (int i = 0; i < aNode.size(); i++) {
				Element a = (Element) aNode.get(i);
				MessageAdapterEntry mae = new MessageAdapterEntry();
				mae.setClassName(a.getChildText("class-name"));
				mae.setName(a.getChildText("adapter-name"));
				adapters.add(mae);
			}
			node.setMessageAdapter(adapters);
		}

		return node;
	}

	/**
	 * Validation is off, so the file needs no DTD. The entity features are set before build so
	 * they apply to this parse.
	 */
	private static Document parse() throws JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder(false);
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(filePath);
	}

	/**
	 * Reads the file and writes it straight back in the format generateLocalConf produces.
	 */
	public static void main(String[] args) throws Exception {
		DirectoryNode node = ConfigureFileUitl.getNodeInfo();
		ConfigureFileUitl.generateLocalConf(node);
	}

}
