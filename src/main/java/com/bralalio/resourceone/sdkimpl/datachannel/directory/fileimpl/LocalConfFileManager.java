/*
 * Keeps localDcConfig.xml as one in-memory JDOM tree, parsed once when the class loads and shared
 * by both public methods. createNode merges a node's names, first link and message adapters into
 * that tree and rewrites the whole file from it, so later getNodeInfo calls see those changes
 * without re-reading the file. A missing file starts as an empty ronode root. A file that exists
 * but cannot be parsed leaves the same empty root, is remembered as loadError, and blocks every
 * later createNode call, while getNodeInfo still reads the empty tree.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;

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

public class LocalConfFileManager {

	/**
	 * Built from Globals during static initialization, so later changes to those settings do not
	 * move the file.
	 */
	private final static String filePath = Globals.resourceOneHome
			+ File.separator + Globals.resourceOneAppConfigPath
			+ File.separator + "localDcConfig.xml";

	private static Element root;

	private static Document document;

	/**
	 * Stays null when the file is absent, so a first run counts as a fresh config rather than an
	 * error.
	 */
	private static Exception loadError;

	static {
		try {
			document = parse();
			root = document.getRootElement();

		} catch (JDOMException e) {
			// Only a file that exists yet fails to parse or read counts as an error. A missing
			// file throws here too but is ignored.
			if (new File(filePath).exists())
				loadError = e;
		} catch (IOException e) {
			if (new File(filePath).exists())
				loadError = e;
		}
		// After any parse failure both fields are still null, and these two checks give createNode
		// a fresh empty tree to fill.
		if (root == null) {
			root = new Element("ronode");
		}
		if (document == null) {
			document = new Document(root);
		}
	}

	public static void createNode(DCDirectoryNode node) throws IOException,
			DirectoryException {
		System.out.println("-------***********----"
						+ filePath);
		// Refusing to write keeps the unreadable file from being replaced by a tree that holds
		// only this call's data.
		if (loadError != null) {
			IOException ioe = new IOException("Config file could not be read: " + filePath);
			ioe.initCause(loadError);
			throw ioe;
		}
		// A missing element is always added. An existing one is only overwritten when the new
		// value is non-null.
		Element nodeName = root.getChild("node-name");
		if (nodeName == null) {
			root.addContent(new Element("node-name").addContent(node.getName()));
		} else {
			if (node.getName() != null)
				nodeName.setText(node.getName());
		}
		Element jmsNodeName = root.getChild("jms-node-name");
		if (jmsNodeName == null) {
			root.addContent(new Element("jms-node-name").addContent(node
					.getJmsNodename()));
		} else {
			if (node.getJmsNodename() != null)
				jmsNodeName.setText(node.getJmsNodename());
		}

		Element eLink = root.getChild("link");
		List links = node.getLinks();
		// Only the first link is stored.
		if (links != null && links.size() > 0) {
			NodeLink link = (NodeLink) links.get(0);
			if (eLink == null) {
				eLink = new Element("link");
				eLink.addContent(new Element("host").addContent(link.getHost()));
				eLink.addContent(new Element("connection-factory")
						.addContent(link.getJmsConnFactory()));
				eLink.addContent(new Element("link-name").addContent(link
						.getLinkName()));
				eLink.addContent(new Element("port").addContent(link.getPort()));
				eLink.addContent(new Element("queue-manager")
						.addContent(link.getQueueManager()));
				root.addContent(eLink);
			} else {
				// An existing <link> must already have all five children.
				eLink.getChild("host").setText(link.getHost());
				eLink.getChild("connection-factory").setText(
						link.getJmsConnFactory());
				eLink.getChild("link-name").setText(link.getLinkName());
				eLink.getChild("port").setText(link.getPort());
				eLink.getChild("queue-manager").setText(link.getQueueManager());
			}
		}
		// Adapters are appended on every call and earlier ones are kept, so repeated calls add
		// duplicate entries.
		List adapters = node.getMessageAdapter();
		if (adapters != null) {
			for (int i = 0; i < adapters.size(); i++) {
				Element adapterEl = new Element("message-adapter");
				MessageAdapterEntry mae = (MessageAdapterEntry) adapters.get(i);
				adapterEl.addContent(new Element("class-name").addContent(mae
						.getClassName()));
				adapterEl.addContent(new Element("adapter-name")
						.addContent(mae.getName()));
				root.addContent(adapterEl);
			}
		}
		XMLOutputter outer = new XMLOutputter();
		// The output encoding is gb2312, and the written declaration matches it.
		outer.setEncoding("gb2312");
		// Opening the stream truncates the file, and the entire document, including elements this
		// call did not touch, is written back.
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			outer.output(document, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Reads the in-memory tree loaded at class load, plus changes made by createNode. If <link> or
	 * one of its children is missing, the error is printed and an empty node is returned, without
	 * names either.
	 */
	public static DCDirectoryNode getNodeInfo() throws JDOMException,
			IOException, DirectoryException {
		// Created before the try so the caller always gets a node, even when the lookups below
		// throw.
		DCDirectoryNode node = new DCDirectoryNode();
		try {
			String nodeName = root.getChildText("node-name");
			String jmsName = root.getChildText("jms-node-name");
			NodeLink link = new NodeLink();
			Element eLink = root.getChild("link");
			link.setHost(eLink.getChild("host").getText());
			link.setJmsConnFactory(eLink.getChild("connection-factory")
					.getText());
			link.setLinkName(eLink.getChild("link-name").getText());
			link.setPort(eLink.getChild("port").getText());
			link.setQueueManager(eLink.getChild("queue-manager").getText());
			node.setName(nodeName);
			node.setJmsNodename(jmsName);
			List links = new ArrayList();
			links.add(link);
			node.setLinks(links);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return node;
	}

	/**
	 * External entities are turned off, so a DOCTYPE in the file cannot make the parser fetch
	 * other files.
	 */
	private static Document parse() throws JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(filePath);
	}

	/**
	 * Prints the node read from the tree loaded when the class is first used. That tree is empty
	 * if the file is missing.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(getNodeInfo());
	}

}
