package com.bralalio.resourceone.datachannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;
import com.bralalio.resourceone.sdk.datachannel.Transport;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.Inbox;
import com.bralalio.resourceone.sdk.datachannel.route.NodeName;
import com.bralalio.resourceone.sdk.datachannel.route.RouteInfo;
import com.bralalio.resourceone.sdk.datachannel.route.Router;
import com.bralalio.resourceone.sdk.datachannel.util.ConfigureFileUitl;
import com.bralalio.resourceone.sdk.datachannel.util.MessageUtil;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileAdapterRegManager;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.MQTransport;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.mqi.MQIProcessor;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;
import com.bralalio.test.Http;
import com.bralalio.test.WebServer;

/**
 * The data channel over the MQ stand-in: console pages, sending (SDK and command line), the
 * listener running an adapter, and the resumable and forward stores.
 */
public class DataChannelMQTest {
    /**
     * This is the adapter name that every send in this class names and that register() maps to
     * Recorder.
     */
    private static final String ADAPTER = "Recorder";
    private final Http http = new Http();
    private final String stamp = Long.toString(System.currentTimeMillis() % 100000000L);

    /** An adapter that records what it gets; a text starting "resumable" fails once (result 2). */
    public static class Recorder extends DataChannelAdapter {
        /**
         * GOT is filled by whichever thread delivers a message while the test thread polls it, so
         * it is a synchronized list.
         */
        static final List<String> GOT = Collections.synchronizedList(new ArrayList<String>());
        /**
         * FAILED holds the resumable texts that have already failed once.
         */
        static final Set<String> FAILED = Collections.synchronizedSet(new HashSet<String>());

        public int processText(String text) {
            GOT.add(text);
            // Set.add is true only the first time, so "resumable 12345" returns the resumable
            // result on its first delivery and success when it is resumed. Every text is recorded
            // in GOT, including the delivery that fails.
            return text.startsWith("resumable") && FAILED.add(text) ? PROCESS_RESULT_RESUMABLE : PROCESS_RESULT_SUCCESS;
        }

        public int processFile(File file) {
            try {
                byte[] b = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(b);
                in.close();
                // A file is recorded as "name:content", for example "dc-12345.txt:file 12345", the
                // form that await() looks for.
                GOT.add(file.getName() + ":" + new String(b, "UTF-8"));
            } catch (Exception e) {
                // Any read error returns the failed result, and nothing is recorded.
                return PROCESS_RESULT_FAILED;
            }
            return PROCESS_RESULT_SUCCESS;
        }
    }

    @BeforeClass
    public static void register() throws Exception {
        WebServer.url();
        ConfigFileAdapterRegManager registry = new ConfigFileAdapterRegManager();
        // The entry is added only when it is absent, so a registry that already holds Recorder
        // from an earlier run is reused.
        if (registry.findAdapterByName(ADAPTER) == null) {
            MessageAdapterEntry e = new MessageAdapterEntry();
            e.setName(ADAPTER);
            e.setClassName(Recorder.class.getName());
            e.setDescription("test");
            e.setParameterList(new ArrayList());
            registry.addAdapter(e);
        }
    }

    private String go(String path, String... form) throws Exception {
        String body = form.length == 0 ? http.get(path) : http.post(path, form);
        // As in the admin tests, one redirect is followed with the scheme and host stripped from
        // the location, and the final status must be 200.
        if (http.status == 302) {
            body = http.get(http.location.replaceFirst("^https?://[^/]+", ""));
        }
        assertEquals(body, 200, http.status);
        return body;
    }

    private static void await(String what) throws InterruptedException {
        // This polls every 100 ms up to 300 times, about 30 seconds, and then fails with
        // everything recorded so far.
        for (int i = 0; i < 300 && !Recorder.GOT.contains(what); i++) {
            Thread.sleep(100);
        }
        assertTrue(what + " not processed: " + Recorder.GOT, Recorder.GOT.contains(what));
    }

    private int depth(String queue) throws Exception {
        // The regex finds the element with id q-<queue>, then lazily crosses line breaks to the
        // first depth cell after it and captures its digits.
        Matcher m = Pattern.compile("id=\"q-" + queue + "\">(?s:.*?)class=\"depth\">(\\d+)<")
            .matcher(go("/queue/QueueListServlet?queueName=" + queue));
        // A queue missing from the page gives -1, so it is not read as an empty queue.
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void queueAdmin() throws Exception {
        String q = "TQ_" + stamp;
        assertTrue(go("/queue/NewQueueServlet").contains("AddQueueServlet"));
        // The reply after adding the queue must list its name.
        assertTrue(go("/queue/AddQueueServlet", "queueName", q, "queueType", "1", "usage", "1").contains(q));
        assertTrue(go("/queue/EditQueueServlet?queueName=" + q + "&queueType=1").contains("value=\"" + q + "\""));
        String list = go("/queue/SaveQueueServlet", "queueName", q, "queueType", "1", "usage", "0", "persistent_local", "0");
        // The saved queue must appear with the label the list shows for usage 0.
        assertTrue(list.contains(q) && list.contains("普通"));
        // The delete servlet takes a queueNames field; the list it returns must no longer hold the
        // queue.
        assertFalse(go("/queue/DeleteQueueServlet", "queueNames", q).contains(q));
    }

    @Test
    public void channelAdmin() throws Exception {
        String q = "TX_" + stamp;
        String c = "TC." + stamp;
        // The channel's transmission queue must exist before the channel names it in xmitQName.
        go("/queue/AddQueueServlet", "queueName", q, "queueType", "1", "usage", "1");
        assertTrue(go("/channel/NewChannelServlet").contains("AddChannelServlet"));
        String[] add = {"channelName", c, "channelType", "1", "address", "127.0.0.1", "port", "1415", "xmitQName", q,
            "channelDesc", "to node2"};
        String list = go("/channel/AddChannelServlet", add);
        assertTrue(list.contains(c) && list.contains("127.0.0.1(1415)"));
        // Posting the same channel again must return the page's existing-name message.
        assertTrue(go("/channel/AddChannelServlet", add).contains("该通道名称已经存在！"));
        // Ping and start each return a result line that starts with the code 0.
        assertTrue(go("/channel/PingChannelServlet?channelName=" + c).contains("0 - ping sucessfully"));
        assertTrue(go("/channel/StartChannelServlet?channelName=" + c).contains("0 - Start channel successfully."));
        assertTrue(go("/channel/EditChannelServlet?channelName=" + c + "&channelType=1").contains("to node2"));
        // The save changes the description, address and port in one post.
        list = go("/channel/SaveChannelServlet", "channelName", c, "channelType", "1", "channelDesc", "edited",
            "address", "127.0.0.2", "port", "1416", "xmitQName", q);
        assertTrue(list.contains("127.0.0.2(1416)") && list.contains("edited"));
        // The channel is deleted before its transmission queue.
        assertFalse(go("/channel/DeleteChannelServlet", "channelName", c).contains(c));
        go("/queue/DeleteQueueServlet", "queueNames", q);
    }

    @Test
    public void consoleErrorsShowTheErrorPage() throws Exception {
        // A delete without a channel name must end on the custom error page, still with status
        // 200.
        assertTrue(go("/channel/DeleteChannelServlet").contains("id=\"CustomErr\""));
        assertTrue(go("/platform/dt/jsp/error/CustomErr.jsp").contains("id=\"CustomErr\""));
    }

    @Test
    public void nodeSettings() throws Exception {
        String page = go("/node/ShowNodeInfoServlet");
        assertTrue(page.contains("value=\"QM_ROOT\"") && page.contains("value=\"link1\""));
        // The fields are name and value pairs, so link[9] is the value of jmsName.
        String[] link = {"linkName", "link1", "qmName", "QM_ROOT", "qmIP", "127.0.0.1", "qmPort", "1414", "jmsName", ""};
        link[9] = "cf" + stamp;
        // A non-empty jmsName is saved and shown in the form.
        assertTrue(go("/node/SaveNodeInfoServlet", link).contains("value=\"cf" + stamp + "\""));
        link[9] = "";
        // Saving jmsName empty again must remove it from the form.
        assertFalse(go("/node/SaveNodeInfoServlet", link).contains("value=\"cf" + stamp + "\""));
    }

    @Test
    public void transportToThisNodeRunsTheAdapter() throws Exception {
        // The transport is opened for the node this server runs as, so both sends are delivered
        // locally to Recorder.
        Transport t = Transport.getInstance(DCDirectoryManager.getCurrentDCNode());
        t.send("hello " + stamp, ADAPTER);
        File f = new File("target/dc-" + stamp + ".txt");
        FileOutputStream out = new FileOutputStream(f);
        out.write(("file " + stamp).getBytes("UTF-8"));
        out.close();
        t.send(f, ADAPTER);
        // The transport is closed before waiting, because the messages are checked only as they
        // arrive at Recorder.
        t.close();
        await("hello " + stamp);
        await(f.getName() + ":file " + stamp);
        // the log folders of the receipt are not writable by other users
        for (Path dir : Files.walk(Paths.get(DCConfigManager.getInstance().getLogPath())).filter(Files::isDirectory).toArray(Path[]::new)) {
            assertFalse(dir.toString(), Files.getPosixFilePermissions(dir).contains(PosixFilePermission.OTHERS_WRITE));
        }
    }

    @Test
    public void aNameThatOnlyEndsWithTheLettersOfAChildIsNotRoutedToThatChild() throws Exception {
        // "xnode2.root" ends in the letters of node2.root but names no known node, so it must get
        // no route, while node2.root gets exactly one.
        assertEquals(1, new Router("node2.root").getRouteInfos().length);
        assertEquals(0, new Router("xnode2.root").getRouteInfos().length);
    }

    @Test
    public void rewritingTheNodeFileKeepsItsMessageAdapters() throws Exception {
        Path file = Paths.get(Globals.resourceOneHome, Globals.resourceOneAppConfigPath, "localDcConfig.xml");
        byte[] shipped = Files.readAllBytes(file);
        try {
            // An adapter entry is inserted before the closing ronode tag of the shipped file.
            Files.write(file, new String(shipped, "UTF-8").replace("</ronode>", "<message-adapter><class-name>x.Adapter"
                + "</class-name><adapter-name>A1</adapter-name></message-adapter></ronode>").getBytes("UTF-8"));
            // Running the tool rewrites the file; the inserted adapter must still be in the
            // result.
            ConfigureFileUitl.main(new String[0]);
            String rewritten = new String(Files.readAllBytes(file), "UTF-8");
            assertTrue(rewritten, rewritten.contains("<class-name>x.Adapter</class-name><adapter-name>A1</adapter-name>"));
        } finally {
            // The shipped bytes are written back even when the check fails.
            Files.write(file, shipped);
        }
    }

    @Test
    public void wildcardsReachTheNodesTheyName() throws Exception {
        // the children of node2.root pass through node2.root as they are named
        assertEquals("*.node2.root", new Router("*.node2.root").getRouteInfos()[0].getDestinations());
        // The second segment, x, matches no known child, and the whole pattern is still routed to
        // node2.root by name.
        assertEquals("**.x.node2.root", new Router("**.x.node2.root").getRouteInfos()[0].getDestinations());
        // all below this node: each child, node2.root among them, itself and all below it
        Set<String> toNode2 = null;
        for (RouteInfo route : new Router("**.root").getRouteInfos()) {
            // Destinations come as one comma-separated string, split into a set so that order does
            // not matter.
            Set<String> dests = new HashSet<String>(Arrays.asList(route.getDestinations().split(",")));
            if (dests.contains("node2.root")) {
                toNode2 = dests;
            }
        }
        // If no route contains node2.root, toNode2 stays null and this comparison fails.
        assertEquals(new HashSet<String>(Arrays.asList("node2.root", "**.node2.root")), toNode2);
    }

    @Test
    public void commandLineSends() throws Exception {
        File f = new File("target/cli-" + stamp + ".txt");
        FileOutputStream out = new FileOutputStream(f);
        out.write(("cli file " + stamp).getBytes("UTF-8"));
        out.close();
        String[][] sends = {{"-t", "cli " + stamp}, {"-f", f.getPath()}};
        for (String[] s : sends) {
            // Each send runs in a separate JVM with this JVM's java and classpath, with -t for a
            // text and -f for a file. inheritIO puts the child's output into the test output.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "com.bralalio.resourceone.sdk.datachannel.command.DCCommander",
                "send", "-d", "root", s[0], s[1], "-a", ADAPTER).inheritIO().start();
            // Exit code 0 must come back for both the text and the file sends.
            assertEquals(0, p.waitFor());
        }
        await("cli " + stamp);
        await(f.getName() + ":cli file " + stamp);
    }

    @Test
    public void failedMessageIsStoredListedAndResumed() throws Exception {
        Transport t = Transport.getInstance(DCDirectoryManager.getCurrentDCNode());
        t.send("resumable " + stamp, ADAPTER);
        t.close();
        await("resumable " + stamp);
        String file = null;
        for (int i = 0; i < 100 && file == null; i++) {
            // A stored resumable message is named by five '#'-separated parts: the queue LQ_ROOT
            // first, the adapter name third and 0 fourth.
            Matcher m = Pattern.compile("value=\"(LQ_ROOT#[^\"]*#" + ADAPTER + "#0#[^\"]*)\"")
                .matcher(go("/message/ErrorMessageListServlet?adapterName=" + ADAPTER));
            file = m.find() ? m.group(1) : null;
            // The list is polled up to 100 times, 100 ms apart, until the stored file appears.
            Thread.sleep(100);
        }
        assertTrue("no resumable message listed", file != null);
        // GOT is cleared so that the next check can only pass through the resumed delivery, not
        // the first delivery that failed.
        Recorder.GOT.clear();
        // The reply to the resume must show the page's success text.
        assertTrue(go("/message/ResumeErrorMessageServlet", "resumeIndex", "1", "resumeFileName", file).contains("处理成功"));
        assertTrue(Recorder.GOT.contains("resumable " + stamp));
        // Once the resume succeeds, the stored file may no longer be listed.
        assertFalse(go("/message/ErrorMessageListServlet").contains(file));
    }

    @Test
    public void resumeSkipsAStoredNameWithoutItsFivePartsAndResumesTheOthers() throws Exception {
        File store = new File(DCConfigManager.getInstance().getMStore().getResumableStrore());
        // The resumable store folder is created in case no message has failed before this test.
        store.mkdirs();
        String stray = "stray" + stamp + ".txt";
        // The good name has all five parts, for example "LQ_ROOT#12345#Recorder#0#m12345"; the
        // stray name has no '#' at all. Both are posted to the same resume.
        String good = "LQ_ROOT#" + stamp + "#" + ADAPTER + "#0#m" + stamp;
        for (String name : new String[] {stray, good}) {
            FileOutputStream out = new FileOutputStream(new File(store, name));
            out.write(("resumed " + stamp).getBytes("UTF-8"));
            out.close();
        }
        String page = go("/message/ResumeErrorMessageServlet", "resumeIndex", "1", "resumeFileName", stray,
            "resumeFileName", good);
        // The test removes the stray file itself after the resume.
        new File(store, stray).delete();
        assertTrue(page, page.contains("处理成功"));
        assertTrue(Recorder.GOT.contains("resumed " + stamp));
    }

    @Test
    public void messageForAMissingQueueIsForwardedOnceTheQueueExists() throws Exception {
        // Without LQ_NODE2, a message for node2.root cannot be put and must go to the forward
        // store.
        go("/queue/DeleteQueueServlet", "queueNames", "LQ_NODE2");
        Pattern stored = Pattern.compile("value=\"([^\"]*node2\\.root\\.\\.RQ_ROOT\\.forward)\"");
        Set<String> before = new HashSet<String>();
        // Forward files stored before this test are remembered, so that only a file new to this
        // run counts below.
        Matcher m = stored.matcher(go("/servlet/ForwardMessageListServlet"));
        while (m.find()) {
            before.add(m.group(1));
        }
        // a neighbour's message for node2.root arrives on this node's dispatch queue
        RouteInfo route = new RouteInfo();
        Inbox inbox = new Inbox();
        // The inbox uses app index 0 on RQ_ROOT, which puts the message on this node's dispatch
        // queue as if it came from a neighbour.
        inbox.setAppIndex("0");
        inbox.setMqQueue("RQ_ROOT");
        route.setInbox(Collections.singletonList(inbox));
        route.addDestination(new NodeName("node2.root"));
        MQTransport neighbour = new MQTransport(new RouteInfo[] {route}, false);
        neighbour.send("for node2 " + stamp, ADAPTER, "0");
        neighbour.close();
        // The queue QM_NODE2 is created, and its depth is read before any forward, as the baseline
        // for the final check.
        go("/queue/AddQueueServlet", "queueName", "QM_NODE2", "queueType", "1", "usage", "1");
        int xmitDepth = depth("QM_NODE2");
        String file = null;
        for (int i = 0; i < 300 && file == null; i++) {
            Thread.sleep(100);
            m = stored.matcher(go("/servlet/ForwardMessageListServlet"));
            // This takes the first stored name that is not in the earlier set.
            while (m.find() && file == null) {
                file = before.contains(m.group(1)) ? null : m.group(1);
            }
        }
        assertTrue("not stored for forwarding", file != null);
        // LQ_NODE2 is re-created as type 6, pointing at LQ_NODE2 on QM_NODE2 through the
        // transmission queue QM_NODE2, so the resumed forward has a queue to go to.
        go("/queue/AddQueueServlet", "queueName", "LQ_NODE2", "queueType", "6", "remoteQName", "LQ_NODE2",
            "remoteQM", "QM_NODE2", "xmitQName", "QM_NODE2");
        // After a resume, the forward list may no longer hold the stored file.
        assertFalse(go("/message/ForwardMessageServlet", "way", "resume", "fileName", file).contains(file));
        // Depth one more than the baseline shows that the resumed message was put on QM_NODE2.
        assertEquals(xmitDepth + 1, depth("QM_NODE2"));
        go("/queue/DeleteQueueServlet", "queueNames", "LQ_NODE2");
    }

    /** One of the chunks of a transfer of the body "hello". */
    private static DCMessage chunk(String fileno, String content) {
        DCMessage msg = new DCMessage();
        msg.addHeader("type", "0");
        msg.addHeader("filename", "000000000000000hello.txt");
        msg.addHeader("fileno", fileno);
        // filenum 2 makes this one of two chunks, and fileno gives its position.
        msg.addHeader("filenum", "2");
        msg.setContent(content);
        return msg;
    }

    @Test
    public void chunksAreMergedOnceAllChunksOfTheTransferHaveArrived() throws Exception {
        File dir = new File("target/merge-" + stamp);
        dir.mkdirs();
        // what an earlier transfer into the folder left behind
        new FileOutputStream(new File(dir, "old.txt.tmp")).close();
        new FileOutputStream(new File(dir, "old.txt")).close();
        DCMessage first = chunk("1", "aGVs");
        // While a chunk is still missing, the same message object comes back, which is checked by
        // identity.
        assertTrue(MessageUtil.processMessage(first, "LQ_ROOT", dir.getPath()) == first);
        // Once the second chunk arrives, the merged content comes back as a string, which must
        // read "hello".
        assertEquals("hello", MessageUtil.processMessage(chunk("2", "bG8="), "LQ_ROOT", dir.getPath()));
    }

    @Test
    public void aStoredTextReplacesAnEarlierLongerOneOfTheSameName() throws Exception {
        String dir = "target/store-" + stamp + "/";
        assertTrue(MessageUtil.writeMsgContentToFile("a longer text", dir, "m.err"));
        // The second write must truncate the file. Overwriting in place would leave "shortger
        // text": the five letters of "short" over "a lon", followed by the rest of "a longer
        // text".
        assertTrue(MessageUtil.writeMsgContentToFile("short", dir, "m.err"));
        assertEquals("short", new String(Files.readAllBytes(Paths.get(dir, "m.err")), "UTF-8"));
    }

    @Test
    public void messageWithoutAFileNameIsKeptInTheErrorStore() throws Exception {
        DCMessage msg = new DCMessage();
        msg.addHeader("destination", "root");
        msg.addHeader("adaptername", ADAPTER);
        msg.addHeader("type", "0");
        msg.addHeader("fileno", "1");
        // The message has no filename header; fileno and filenum 1 mark it as a single chunk.
        msg.addHeader("filenum", "1");
        msg.setContent("unnamed " + stamp);
        MQIProcessor mqi = new MQIProcessor("127.0.0.1", "1414", "QM_ROOT");
        // The message is put straight onto LQ_ROOT through MQI, without a Transport, and both the
        // connect and the put must succeed.
        assertTrue(mqi.connMQ() && mqi.putText("LQ_ROOT", msg.getMessage()));
        mqi.close();
        File store = new File(DCConfigManager.getInstance().getMStore().getErrorMessageStore());
        boolean kept = false;
        for (int i = 0; i < 300 && !kept; i++) {
            Thread.sleep(100);
            File[] files = store.listFiles();
            // listFiles returns null while the store folder does not exist, and the loop then
            // keeps polling.
            for (int j = 0; files != null && j < files.length && !kept; j++) {
                // A file counts only if its name starts with the queue and its content holds this
                // test's text.
                kept = files[j].getName().startsWith("LQ_ROOT#")
                    && new String(Files.readAllBytes(files[j].toPath()), "UTF-8").contains("unnamed " + stamp);
            }
        }
        assertTrue("not kept in the error store", kept);
    }

    @Test
    public void sendToAMissingQueueWithoutForwardFails() throws Exception {
        RouteInfo route = new RouteInfo();
        Inbox inbox = new Inbox();
        inbox.setAppIndex("0");
        inbox.setMqQueue("NQ_" + stamp);
        route.setInbox(Collections.singletonList(inbox));
        route.addDestination(new NodeName("node2.root"));
        MQTransport sender = new MQTransport(new RouteInfo[] {route}, false);
        try {
            // The queue NQ_<stamp> was never created, so the send must throw.
            sender.send("lost " + stamp, ADAPTER);
            // fail throws an AssertionError, an Error, so the catch of Exception does not hide a
            // send that passed.
            fail("a message that was not put counted as sent");
        } catch (Exception expected) {
        } finally {
            sender.close();
        }
    }

    @Test
    public void triggerMessageOnTheInitiationQueueStartsTheChannel() throws Exception {
        String q = "TT_" + stamp;
        String c = "TT." + stamp;
        PCFProcessor pcf = new PCFProcessor();
        assertTrue(pcf.connMQ("127.0.0.1", "1414", "DC.SVRCONN", "QM_ROOT"));
        // The queue is created with triggering values that name the channel c and the initiation
        // queue IQ_100_CHL.
        assertTrue(pcf.createLocalQueue(q, true, true, true, 1, c, "IQ_100_CHL", ""));
        assertTrue(pcf.createSenderChl(c, "", "127.0.0.1", "1415", q));
        MQIProcessor mqi = new MQIProcessor("127.0.0.1", "1414", "QM_ROOT");
        assertTrue(mqi.connMQ() && mqi.putText(q, "for the channel"));
        mqi.close();
        String page = "";
        // The channel list is polled up to 100 times, 100 ms apart, until a cell holds 3.
        for (int i = 0; i < 100 && !page.contains("<td>3</td>"); i++) {
            Thread.sleep(100);
            page = go("/channel/ChannelListServlet?channelName=" + c);
        }
        assertTrue(page, page.contains(c) && page.contains("<td>3</td>"));
        // The channel is deleted before its queue, and then the PCF connection is closed.
        assertTrue(pcf.deleteChl(c) && pcf.deleteQueue(q, true));
        pcf.disconnMQ();
    }
}
