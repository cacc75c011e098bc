package com.bralalio.resourceone.datachannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.resourceone.jms.JmsTransport;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.jms.route.NodeName;
import com.bralalio.resourceone.jms.route.RouteInfo;
import com.bralalio.resourceone.jms.util.ConfigureFileUitl;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileAdapterRegManager;
import com.bralalio.test.LdapServer;
import com.bralalio.test.WebServer;

/**
 * The older JMS path: JmsTransport sends to a node's queue (the embedded broker's, bound in JNDI by
 * the web application), where the message-driven bean JmsListenerBean runs the adapter or forwards
 * the message to the queue of the node it is for.
 */
public class DataChannelJmsTest {
    private static final String ADAPTER = "JmsRecorder";
    private final String stamp = Long.toString(System.currentTimeMillis() % 100000000L);

    /** An adapter that records the texts it gets. */
    public static class Recorder extends DataChannelAdapter {
        static final List<String> GOT = Collections.synchronizedList(new ArrayList<String>());

        public int processText(String text) {
            GOT.add(text);
            return PROCESS_RESULT_SUCCESS;
        }
    }

    private static DirectoryNode node(String jmsName, String inbox) {
        DirectoryNode node = new DirectoryNode();
        node.setName(jmsName);
        node.setJmsNodename(jmsName);
        node.setJmsInboxJndi(inbox);
        node.setJmsConnfactory("jms/RoQueueConnectionFactory");
        return node;
    }

    /** In the directory: this node "root" (inbox jms/LQ_ROOT, where the bean listens) and its child "node2.root". */
    @BeforeClass
    public static void nodes() throws Exception {
        WebServer.url();
        LdapServer.port();
        DirectoryNode root = node("root", "jms/LQ_ROOT");
        JMSNode child = new JMSNode();
        child.setName("node2.root");
        child.setDestineJndi("jms/LQ_NODE2");
        root.setJmsChildnode(Collections.singletonList(child));
        DirectoryManager directory = DirectoryManager.getDcInstance();
        if (directory.findNode(child) == null) {
            directory.createNode(root);
            directory.createNode(node("node2.root", "jms/LQ_NODE2"));
        }
        ConfigureFileUitl.generateLocalConf(root);
        ConfigFileAdapterRegManager registry = new ConfigFileAdapterRegManager();
        if (registry.findAdapterByName(ADAPTER) == null) {
            MessageAdapterEntry e = new MessageAdapterEntry();
            e.setName(ADAPTER);
            e.setClassName(Recorder.class.getName());
            e.setDescription("test");
            registry.addAdapter(e);
        }
    }

    @Test
    public void textForThisNodeRunsTheAdapter() throws Exception {
        JmsTransport transport = JmsTransport.getInstanceByJmsName("root");
        transport.send("jms " + stamp, ADAPTER);
        transport.close();
        for (int i = 0; i < 100 && !Recorder.GOT.contains("jms " + stamp); i++) {
            Thread.sleep(100);
        }
        assertTrue(Recorder.GOT.toString(), Recorder.GOT.contains("jms " + stamp));
    }

    @Test
    public void textForAnotherNodeIsForwardedToItsQueue() throws Exception {
        // a neighbour's message for node2.root arrives in this node's inbox
        RouteInfo toThisNode = new RouteInfo();
        toThisNode.setJndiUrl("jms/LQ_ROOT");
        toThisNode.addDestination(new NodeName("node2.root"));
        JmsTransport neighbour = new JmsTransport(new RouteInfo[] {toThisNode}, false);
        neighbour.send("for node2 " + stamp, ADAPTER);
        neighbour.close();

        InitialContext jndi = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("jms/RoQueueConnectionFactory"))
            .createQueueConnection();
        try {
            connection.start();
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            TextMessage forwarded = (TextMessage) session.createReceiver((Queue) jndi.lookup("jms/LQ_NODE2"))
                .receive(10000);
            assertEquals("for node2 " + stamp, forwarded.getText());
            assertEquals("node2.root", forwarded.getStringProperty("MESSAGE_DESTINATIONS"));
            assertFalse(Recorder.GOT.contains("for node2 " + stamp));
        } finally {
            connection.close();
        }
    }
}
