/*
 * Saves one DirectoryNode's names, JMS settings, uuid, parent and child node names and message
 * adapters to a single XML file, and rebuilds a DirectoryNode from it. generateLocalConf builds a
 * JDOM tree under a ronode root and overwrites the file. getNodeInfo parses the file through parse
 * and copies each element back into a new node. Both sides share the path in filePath and must
 * agree on element names; a tag renamed on one side only makes the reader return nulls or empty
 * lists.
 */
package com.bralalio.resourceone.sdk.datachannel.util;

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

/**
 * 生成响应的配置文件
 */
public class ConfigureFileUitl {

    /**
     * Computed once when the class loads, from the Globals home and config directory; every read
     * and write uses this one file.
     */
    private static final String filePath = Globals.resourceOneHome
            + File.separator + Globals.resourceOneAppConfigPath + File.separator + "localDcConfig.xml";
    private static Element root;

    public ConfigureFileUitl() {
    }

    /**
     * Replaces the whole file with this node; element names must match those getNodeInfo reads.
     * Elements are written as names and uuid, then children, parents and adapters.
     */
    public static void generateLocalConf(DirectoryNode node) throws IOException, DirectoryException {
        System.out.println("-------***********----"+filePath);
            Element root = new Element("ronode");
            root.addContent(new Element("node-name").addContent(
                    node.getName()));
            root.addContent(new Element("jms-node-name")
                    .addContent(node.getJmsNodename()));
            root.addContent(new Element("inbox-jndi")
                    .addContent(node.getJmsInboxJndi()));
            root.addContent(new Element("connection-factory")
                    .addContent(node.getJmsConnfactory()));
            if (node.getUuid() != null) {
                root.addContent(new Element("uuid").addContent(node.getUuid()));
            }
            // A null list writes no elements, and reading back then gives an empty list rather
            // than null, so null lists do not survive a round trip.
            List childNodes = node.getJmsChildnode();
            if (childNodes != null) {
                for (int i = 0; i < childNodes.size(); i++) {
                    Element cn = new Element("child-node-name");
                    // Each entry must be a JMSNode, or the cast throws before the file is opened,
                    // which leaves the existing file untouched; only the name is stored.
                    JMSNode chNode = (JMSNode) childNodes.get(i);
                    cn.addContent(chNode.getName());

                    root.addContent(cn);

                }
            }

            List parents = node.getJmsParentnode();
            if (parents != null) {
                for (int i = 0; i < parents.size(); i++) {
                    Element pn = new Element("parent-node-name");
                    JMSNode pNode = (JMSNode) parents.get(i);
                    pn.addContent(pNode.getName());
                    root.addContent(pn);
                }
            }

            List adapters = node.getMessageAdapter();
            if (adapters != null) {
                for (int i = 0; i < adapters.size(); i++) {
                    Element adapterEl = new Element("message-adapter");
                    // Entries must be MessageAdapterEntry; only the class name and the adapter
                    // name are kept, each in a nested element.
                    MessageAdapterEntry mae = (MessageAdapterEntry) adapters
                            .get(i);
                    adapterEl.addContent(new Element("class-name")
                            .addContent(mae.getClassName()));
                    adapterEl.addContent(new Element("adapter-name")
                            .addContent(mae.getName()));
                    root.addContent(adapterEl);
                }

            }

            Document doc = new Document(root);
            XMLOutputter outer = new XMLOutputter();
            // Opening the stream truncates or creates the file, and a missing directory raises an
            // IOException. The finally block closes the stream even when output fails, which can
            // leave a partly written file.
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                outer.output(doc, out);
            } finally {
                out.close();
            }
    }

    /**
     * Builds a node from the file; any missing single element leaves that field null. Message
     * adapters are restored with their class and adapter names.
     */
    public static DirectoryNode getNodeInfo() throws JDOMException, IOException, DirectoryException {
        // Throws IOException if the file cannot be read and JDOMException if it is not well-formed
        // XML.
        Document document = parse();
        Element roNode = document.getRootElement();
        DirectoryNode node = new DirectoryNode();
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
        // getChildren returns the matching direct children in document order, or an empty list
        // when there are none, so this check always passes and the node always gets a fresh list.
        List pNode = roNode.getChildren("parent-node-name");
        if (pNode != null) {
            List pNodes = new ArrayList();
            for (int i = 0; i < pNode.size(); i++) {
                Element p = (Element) pNode.get(i);
                String jmsNodeName = p
                        .getText();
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
                String jmsNodeName = c
                        .getText();
                JMSNode jNode = new JMSNode();
                jNode.setName(jmsNodeName);
                cNodes.add(jNode);
            }
            node.setJmsChildnode(cNodes);
        }

        List aNode = roNode.getChildren("message-adapter");
        if (aNode != null) {
            List adapters = new ArrayList();
            for (int i = 0; i < aNode.size(); i++) {
                Element a = (Element) aNode.get(i);
                MessageAdapterEntry mae = new MessageAdapterEntry();
                // A missing class-name or adapter-name child leaves that adapter field null.
                mae.setClassName(a.getChildText("class-name"));
                mae.setName(a.getChildText("adapter-name"));
                adapters.add(mae);
            }
            node.setMessageAdapter(adapters);
        }

        return node;
    }

    private static Document parse() throws JDOMException, IOException {
        // Passing false turns off DTD validation, so the parser checks only that the XML is
        // well-formed.
        SAXBuilder builder = new SAXBuilder(false);
        return builder.build(filePath);
    }

    public static void main(String[] args) throws Exception {
        // Reads and then rewrites the same file, so the file must already exist; elements are
        // rewritten in the writer's order.
        DirectoryNode node = ConfigureFileUitl.getNodeInfo();
        ConfigureFileUitl.generateLocalConf(node);
    }
}
