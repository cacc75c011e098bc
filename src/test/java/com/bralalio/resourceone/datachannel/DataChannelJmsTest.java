package com.bralalio.resourceone.datachannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.jms.JmsTransport;
import com.bralalio.resourceone.jms.route.NodeName;
import com.bralalio.resourceone.jms.route.RouteInfo;
import com.bralalio.resourceone.jms.route.Router;
import com.bralalio.resourceone.jms.util.ConfigureFileUitl;
import com.bralalio.test.LdapServer;
import com.bralalio.test.WebServer;

/**
 * The older JMS path as shipped, with no setup: this node "root" (WEB-INF/dcLocalConfig.xml, copied
 * at start) and the JMS nodes root and node2.root with root's child link in the directory's base
 * entries. JmsTransport sends to a node's queue (the embedded broker's, bound in JNDI by the web
 * application), where the message-driven bean JmsListenerBean runs the shipped TestAdapter (which
 * prints the text) or forwards the message to the queue of the node it is for.
 */
public class DataChannelJmsTest {
    private static final String ADAPTER = "TestAdapter";
    private final String stamp = Long.toString(System.currentTimeMillis() % 100000000L);
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @BeforeClass
    public static void start() {
        WebServer.url();
        LdapServer.port();
    }

    @Before
    public void capture() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void release() {
        System.setOut(out);
    }

    private String printed() throws Exception {
        return printed.toString("UTF-8");
    }

    @Test
    public void textForThisNodeRunsTheAdapter() throws Exception {
        JmsTransport transport = JmsTransport.getInstanceByJmsName("root");
        transport.send("jms " + stamp, ADAPTER);
        transport.close();
        for (int i = 0; i < 100 && !printed().contains("=jms " + stamp); i++) {
            Thread.sleep(100);
        }
        assertTrue(printed(), printed().contains("=jms " + stamp));
    }

    @Test
    public void aNameThatOnlyEndsWithTheLettersOfAChildIsNotRoutedToThatChild() throws Exception {
        assertEquals(1, new Router("node2.root").getRouteInfos().length);
        assertEquals(0, new Router("xnode2.root").getRouteInfos().length);
    }

    @Test
    public void rewritingTheNodeFileKeepsItsMessageAdapters() throws Exception {
        Path file = Paths.get(Globals.resourceOneHome, Globals.resourceOneAppConfigPath, "dcLocalConfig.xml");
        byte[] shipped = Files.readAllBytes(file);
        try {
            Files.write(file, new String(shipped, "UTF-8").replace("</ronode>", "<message-adapter><class-name>x.Adapter"
                + "</class-name><adapter-name>A1</adapter-name></message-adapter></ronode>").getBytes("UTF-8"));
            ConfigureFileUitl.main(new String[0]);
            String rewritten = new String(Files.readAllBytes(file), "UTF-8");
            assertTrue(rewritten, rewritten.contains("<class-name>x.Adapter</class-name><adapter-name>A1</adapter-name>"));
        } finally {
            Files.write(file, shipped);
        }
    }

    @Test
    public void wildcardsReachTheNodesTheyName() throws Exception {
        // the children of node2.root pass through node2.root as they are named
        assertEquals("*.node2.root", new Router("*.node2.root").getRouteInfos()[0].getDestinations());
        assertEquals("**.x.node2.root", new Router("**.x.node2.root").getRouteInfos()[0].getDestinations());
        // all below this node: each child, node2.root among them, itself and all below it
        Set<String> toNode2 = null;
        for (RouteInfo route : new Router("**.root").getRouteInfos()) {
            Set<String> dests = new HashSet<String>(Arrays.asList(route.getDestinations().split(",")));
            if (dests.contains("node2.root")) {
                toNode2 = dests;
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList("node2.root", "**.node2.root")), toNode2);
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
            assertFalse(printed().contains("=for node2 " + stamp));
        } finally {
            connection.close();
        }
    }
}
