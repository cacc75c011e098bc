/*
 * Keeps the nodes in RoNode.xml under the ResourceOne core config folder, parsed once into a JDOM
 * tree held by the instance. Each RoNode element has uuid, name, nodeName, port, host, protocol
 * and status children. Lookups read the tree. Add, update and delete change the tree and then
 * rewrite the whole file, so after each write the file matches memory. Public methods are
 * synchronized on the instance, so calls on the shared document run one at a time.
 */
package com.bralalio.resourceone.domain.manager.impl;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.domain.manager.RoDomainManager;
import com.bralalio.resourceone.domain.model.RoNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class DomainManagerImpl extends RoDomainManager {
	private static final String module = DomainManagerImpl.class.getName();
	/**
	 * Static, but assigned by the constructor; output writes to this path afterwards.
	 */
	private static String filePath;
	private static final String FILE_NAME = "RoNode.xml";
	private Document document = null;
	private Element root = null;

	/**
	 * Creates the file with an empty RoNodes root when it is absent, then parses it. Any failure,
	 * including a malformed file, becomes a RuntimeException that makes getInstance fail.
	 */
	public DomainManagerImpl() {
		try {
			filePath = Globals.resourceOneHome + File.separator + Globals.resourceOneCoreConfigPath
					+ File.separator + FILE_NAME;
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
				FileWriter writer = new FileWriter(file);
				// Declares gb2312, the same encoding output uses when it rewrites the file.
				writer.write("<?xml version=\"1.0\" encoding=\"gb2312\"?><RoNodes></RoNodes>");
				writer.flush();
				writer.close();
			}
			document = parse(filePath);
			root = document.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	private Document parse(String path) throws JDOMException, IOException {
		// The false argument turns off DTD validation while parsing.
		SAXBuilder builder = new SAXBuilder(false);
		return builder.build(path);
	}

	/**
	 * Overwrites the file at path with the whole document. An IOException becomes a
	 * RuntimeException with no message. fos is set to null after a normal close, so the finally
	 * block closes only a stream left open by an error.
	 */
	private static void output(Document doc, String path) {
		FileOutputStream fos = null;
		try {
			XMLOutputter out = new XMLOutputter();
			out.setEncoding("gb2312");
			fos = new FileOutputStream(path);
			out.output(doc, fos);
			fos.close();
			fos = null;
		} catch (IOException e) {			
			throw new RuntimeException();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public synchronized void add(RoNode node) {
		// A duplicate name throws before anything is built, so the tree and the file stay
		// unchanged.
		checkNode(node);		
		Element roNode = new Element("RoNode");
		Element uuid = new Element("uuid");
		Element name = new Element("name");
		Element nodeName = new Element("nodeName");
		Element port = new Element("port");
		Element host = new Element("host");
		Element protocol = new Element("protocol");
		Element status = new Element("status");
		// set element value
		uuid.setText(node.getUuid());
		name.setText(node.getName());
		nodeName.setText(node.getNodeName());
		port.setText(String.valueOf(node.getPort()));
		host.setText(node.getHost());
		protocol.setText(node.getProtocol());
		status.setText(String.valueOf(node.getStatus()));
		// add elements to the RoNode element.
		roNode.addContent(uuid);
		roNode.addContent(name);
		roNode.addContent(nodeName);
		roNode.addContent(port);
		roNode.addContent(host);
		roNode.addContent(protocol);
		roNode.addContent(status);
		// insert to root node.
		root.addContent(roNode);
		output(document, filePath);
	}

	/**
	 * Throws a RuntimeException with a fixed message when any stored entry has exactly the same
	 * name, case included; otherwise returns false.
	 */
	private boolean checkNode(RoNode node){
		List list = this.root.getChildren("RoNode");
		for (int i = 0; i < list.size(); i++) {
			Element templEmt = (Element) list.get(i);
			Element nameObj = templEmt.getChild("name");
			if (nameObj!=null&&nameObj.getText().equals(node.getName())) {
				throw new RuntimeException("节点名重复");
			}
		}
		return false;
	}
	
	public synchronized void update(RoNode node) {
		List list = this.root.getChildren("RoNode");
		// names are checked before any change, as the shared document must stay unchanged when refused
		for (int i = 0; i < list.size(); i++) {
			Element templEmt = (Element) list.get(i);
			Element uuidObj = templEmt.getChild("uuid");
			// A clash is an entry with a different uuid and the same name. Renaming node A to node
			// B's name is refused, while keeping A's own name passes.
			if (uuidObj!=null&&!uuidObj.getText().equals(node.getUuid())
					&&templEmt.getChild("name").getText().equals(node.getName())) {
				throw new RuntimeException("节点名称重复");
			}
		}
		for (int i = 0; i < list.size(); i++) {
			Element templEmt = (Element) list.get(i);
			Element uuidObj = templEmt.getChild("uuid");
			if (uuidObj==null) {
				continue;
			}
			if (uuidObj.getText().equals(node.getUuid())) {
				// Only non-empty strings and non-zero numbers overwrite stored values, so a partly
				// filled node changes only the fields it sets. Port and status can therefore never
				// be set to 0 through update.
				if (node.getName() != null && !node.getName().equals(""))
					templEmt.getChild("name").setText(node.getName());
				if (node.getPort() != 0)
					templEmt.getChild("port").setText(String.valueOf(node.getPort()));
				if (node.getHost() != null && !node.getHost().equals(""))
					templEmt.getChild("host").setText(node.getHost());
				if (node.getProtocol() != null && !node.getProtocol().equals(""))
					templEmt.getChild("protocol").setText(node.getProtocol());
				if (node.getStatus() != 0)
					templEmt.getChild("status").setText(String.valueOf(node.getStatus()));
				if (node.getNodeName() != null && !node.getNodeName().equals(""))
					templEmt.getChild("nodeName").setText(node.getNodeName());
			}
		}
		// The file is rewritten even when no uuid matched.
		output(document, filePath);
	}

	public synchronized void delete(RoNode node) {
		Element item = null;
		List list = this.root.getChildren("RoNode");
		for (int i = 0; i < list.size(); i++) {
			Element templEmt = (Element) list.get(i);
			Element uuidObj = templEmt.getChild("uuid");
			if (uuidObj!=null&&uuidObj.getText().equals(node.getUuid()))
				item = templEmt;
		}
		// If several entries share the uuid, the last one found is removed. With no match the tree
		// stays unchanged, but the file is still rewritten.
		if (item != null) {
			root.removeContent(item);
		}
		output(document, filePath);
	}

	/**
	 * Returns the first entry whose uuid text equals the argument, or null. The argument must not
	 * be null, since equals is called on it.
	 */
	public synchronized RoNode findByUuid(String uuid) {
		Element item = null;
		List list = this.root.getChildren("RoNode");
		for (int i = 0; i < list.size(); i++) {
			Element dNodeEmt = (Element) list.get(i);
			String id = dNodeEmt.getChild("uuid").getText();
			if (uuid.equals(id)) {
				item = dNodeEmt;
				return getNodeFromElement(item);
			}
		}
		return null;
	}
	
	/**
	 * Copies each child's text into a new RoNode. Port and status go through Integer.parseInt, so
	 * a missing or non-numeric value throws NumberFormatException.
	 */
	private RoNode getNodeFromElement(Element dNodeEmt){
		RoNode node = new RoNode();
		node.setHost(dNodeEmt.getChildText("host"));
		node.setName(dNodeEmt.getChildText("name"));
		node.setNodeName(dNodeEmt.getChildText("nodeName"));
		node.setProtocol(dNodeEmt.getChildText("protocol"));
		node.setUuid(dNodeEmt.getChildText("uuid"));
		node.setPort(Integer.parseInt(dNodeEmt.getChildText("port")));
		node.setStatus(Integer.parseInt(dNodeEmt.getChildText("status")));
		return node;
	}

	/**
	 * Returns new RoNode objects in a new list, in file order. An empty RoNodes root gives an
	 * empty list.
	 */
	public synchronized List findAllNodes() {
		List list = this.root.getChildren("RoNode");
		Iterator roNodeEmts = list.iterator();
		Element dNodeEmt = null;
		List nodeList = new ArrayList();
		while (roNodeEmts.hasNext()) {
			dNodeEmt = (Element) roNodeEmts.next();
			nodeList.add(getNodeFromElement(dNodeEmt));
		}
		return nodeList;
	}
	
	public synchronized RoNode findByHost(String host1,String host2){
		List list = this.root.getChildren("RoNode");
		for (int i = 0; i < list.size(); i++) {			
			Element dNodeEmt = (Element) list.get(i);
			String host = dNodeEmt.getChild("host").getText();			
			// host1 must match exactly and host2 ignoring case; the first entry found is returned.
			// For example, host2 "NodeA" matches a stored host "nodea".
			if(host1.equals(host)||host2.equalsIgnoreCase(host)){
				return getNodeFromElement(dNodeEmt);
			}
		}
		return null;
	}
	
	public synchronized RoNode findByNode(String nodeName) {
		List list = this.root.getChildren("RoNode");
		for (int i = 0; i < list.size(); i++) {			
			Element dNodeEmt = (Element) list.get(i);
			// Matches nodeName ignoring case and returns the first hit, or null when none matches.
			if(nodeName.equalsIgnoreCase(dNodeEmt.getChild("nodeName").getText())){
				return getNodeFromElement(dNodeEmt);
			}
		}
		return null;
	}
}
