/*
 * Sends text, serializable objects, byte arrays and zipped files to one or more JMS queues that
 * are resolved from a destination string, and marks each message with sender, recipient-list and
 * adapter properties. A static block looks up the current directory node, a JNDI context and the
 * queue connection factory once, and every instance shares them. The constructors that take
 * destinations open the instance's own connection and session, and the setDestination methods copy
 * them from a temporary instance. Every typed send overload builds a JMS message, sets TRAN_TYPE
 * and passes it to send(Message, String), which fills the routing properties and calls deliver.
 * deliver sends the message once per route and writes a SEND or FORWARD log entry.
 */
package com.bralalio.resourceone.jms;

import com.bralalio.resourceone.jms.admin.log.DCLog;
import com.bralalio.resourceone.jms.route.InvaildNodeName;
import com.bralalio.resourceone.jms.route.NodeName;
import com.bralalio.resourceone.jms.route.RouteInfo;
import com.bralalio.resourceone.jms.route.Router;
import com.bralalio.resourceone.jms.util.MessageUtil;
import com.bralalio.resourceone.sdk.datachannel.DCException;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.Transport;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 *
 * JmsTransport<br><br>
 * <b>功能：</b>发送数据的类<br>
 */
public class JmsTransport extends Transport {
    /**
     * Set only by the two constructors that take a boolean flag; every other constructor leaves it
     * false.
     */
    private boolean redelivering; //保存此消息是否是重新发送的消息

    /**
     * The three static fields are shared by all instances and filled once by the static block;
     * they stay null if that block catches an exception.
     */
    private static DirectoryNode currentNode;
    private static QueueConnectionFactory connFactory;
    private static Context jndiCtx;
    /**
     * The connection and session belong to one instance: the session creates every message and
     * sender, and close() releases both.
     */
    private QueueConnection connection;
    private QueueSession session;

    /**
     * One entry per target queue JNDI name, each with its own destinations string; deliver looks
     * up each queue and sends to it once.
     */
    private RouteInfo[] routes; //目的地的连接信息
    /**
     * Copied into MESSAGE_RCPT_LIST on every send; only JmsTransport(String) and
     * setDestinationNames assign it.
     */
    private String desJmsNames; //目的地的JMS队列名称 JMSNODE

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes, the default chunk size and the cap applied to any larger
     * piece a caller passes.
     */
    private static int PIECE = 4 * 1024 * 1024;

    static {
        // Runs once when the class is loaded; a failure is only logged as SYS_ERROR, so loading
        // still succeeds with null fields.
        try {
            currentNode = DirectoryManager.getCurrentNode();
            jndiCtx = new InitialContext();
            // The current node's connection factory name is trimmed before the lookup, so
            // surrounding whitespace in the directory value does not break the JNDI name.
            connFactory = (QueueConnectionFactory) jndiCtx.lookup(
                    currentNode.getJmsConnfactory().trim());
        } catch (Exception e) {
            DCLog dcl = new DCLog();
            dcl.setType(MessageConstants.LOG_TYPE_SYS_ERROR);
            dcl.setException(e.getMessage());
            dcl.log();
        }
    }

    /* 传输类型 */
    private int transactionType;
    private static final String TRANSACTION_TYPE = null;

    /**
     * 无参构造函数
     */
    public JmsTransport() {
    }

    /**
     * 构造函数
     * @param desJmsNames String 目的地队列名(广播格式)
     * @throws InvaildNodeName
     * @throws JMSException
     */
    public JmsTransport(String desJmsNames) throws InvaildNodeName, JMSException {
        // Router parses the broadcast-format string into route infos and reports whether the
        // current node is one of the targets; a malformed name throws InvaildNodeName here, before
        // any connection opens.
        Router router = new Router(desJmsNames);

        routes = router.getRouteInfos();
        if (router.containCurrentNode()) { //如果包含当前节点，则将当前节点也作为目的地之一
            try {
                // The local route points at the current node's inbox JNDI name, with the current
                // node's JMS name as its only destination.
                RouteInfo ri = new RouteInfo();
                ri.setJndiUrl(currentNode.getJmsInboxJndi());
                NodeName nodeName = new NodeName(DirectoryManager.
                                                 getCurrentNode().getJmsNodename());
                ri.addDestination(nodeName);
                RouteInfo[] temp = null; //在routes数据中加入本地路由信息

                if (routes == null) { //避免routes 为空的情况

                    temp = new RouteInfo[] {
                            ri};
                } else {

                    // The array grows by one and the local route is appended last, e.g. two remote
                    // routes become an array of three with the local route at index 2.
                    temp = new RouteInfo[routes.length + 1];
                    System.arraycopy(routes, 0, temp, 0, routes.length);
                    temp[temp.length - 1] = ri;
                }
                routes = temp;

            } catch (Exception e) {
                // If building the local route fails, the error is only printed and routes keeps
                // the remote entries alone.
                e.printStackTrace();
            }
        }
        connection = connFactory.createQueueConnection();
        this.desJmsNames = desJmsNames;
        // The session is not transacted, so each send in deliver takes effect on its own and
        // messages already sent to earlier routes stay sent if a later route fails.
        session = connection.createQueueSession(false,
                                                Session.AUTO_ACKNOWLEDGE);

    }

    /**
     * 构造函数
     * @param desJmsNames String 目的地队列名(广播格式)
     * @param redelivering boolean true: 此发送的信息是重新发送的
     * @throws NameNotFoundException
     * @throws InvaildNodeName
     * @throws JMSException
     */
    public JmsTransport(String desJmsNames, boolean redelivering) throws NameNotFoundException, InvaildNodeName, JMSException {
        // Routing and connection setup come from the one-argument constructor; only the flag is
        // added.
        this(desJmsNames);

        this.redelivering = redelivering;
    }

    /**
     * 构造函数
     * @param routeInfos RouteInfo[] 已经经过定义的路由信息，不需要进行重新解析
     * @param redelivering boolean  true: 此发送的信息是重新发送的
     * @throws NameNotFoundException
     * @throws InvaildNodeName
     * @throws JMSException
     */
    public JmsTransport(RouteInfo[] routeInfos, boolean redelivering) throws NameNotFoundException, InvaildNodeName, JMSException{
        // The given routes are used as they are: no Router parsing, no local route added, and
        // desJmsNames is not assigned.
        routes = routeInfos;
        this.redelivering = redelivering;
        connection = connFactory.createQueueConnection();
        session = connection.createQueueSession(false,
                                                Session.AUTO_ACKNOWLEDGE);

    }

    /**
     * 发送消息
     * @param message Message 消息
     * @param msgAdapterName String 消息需要经过的适配器的名称
     * @throws JMSException
     */
    public void send(Message message, String msgAdapterName) throws JMSException,
            NamingException {
        // FROM, RCPT_LIST and ADAPTER_NAME are overwritten on every call, so a received message
        // that is sent on carries this node and this transport's recipients.
        message.setStringProperty(MessageConstants.MESSAGE_FROM,
                                  currentNode.getJmsNodename());
        message.setStringProperty(MessageConstants.MESSAGE_RCPT_LIST,
                                  desJmsNames);
        message.setStringProperty(MessageConstants.MESSAGE_ADAPTER_NAME,
                                  msgAdapterName);
        // ORIGINFROM is set only when absent, so a forwarded message keeps its first sender;
        // deliver compares it with FROM to choose the log type.
        if (message.getStringProperty(MessageConstants.MESSAGE_ORIGINFROM) ==
            null) {
            message.setStringProperty(MessageConstants.MESSAGE_ORIGINFROM,
                                      currentNode.getJmsNodename());
        }

        deliver(message);

    }

    /**
     * <b>功能：</b>根据路由信息处理Jms应用程序的发送过程<br>
     *
     * @param message Message 消息
     * @throws JMSException
     * @throws NamingException
     */
    public void deliver(Message message) throws JMSException, NamingException {
        // Every sender is created before any message goes out, so a failed lookup on any route
        // aborts the whole delivery with nothing sent.
        QueueSender[] sender = new QueueSender[this.routes.length];

        for (int i = 0; i < this.routes.length; i++) {
            try {
                // Each route's JNDI name is resolved in the shared static context; a name that is
                // missing or not a Queue lands in the catch below.
                Queue queue = (Queue) jndiCtx.lookup(this.routes[i].getJndiUrl());
                sender[i] = session.createSender(queue);
            } catch (Exception e) {
                e.printStackTrace();
                // A JMSException's linked provider exception is printed as well, because it often
                // holds the real cause.
                if (e instanceof JMSException) {

                    System.out.println("*****queue******" +
                                       this.routes[i].getJndiUrl());
                    Exception linkedException = ((JMSException) e).
                                                getLinkedException();
                    System.err.println(
                            "=================jms LinkedException====================");
                    if (linkedException != null) {
                        linkedException.printStackTrace();

                        System.out.println("jms LinkedException:" +
                                           linkedException.getMessage());
                    }

                }
                // The failure is logged as APP_ERROR with the message's FROM and current
                // DESTINATIONS; errors while logging are dropped so the JMSException below is what
                // the caller sees.
                try {
                    DCLog dcl = new DCLog();
                    dcl.setType(MessageConstants.LOG_TYPE_APP_ERROR);
                    dcl.setSource(message.getStringProperty(MessageConstants.
                            MESSAGE_FROM));
                    dcl.setDestination(message.getStringProperty(
                            MessageConstants.MESSAGE_DESTINATIONS));
                    dcl.setException(e.getMessage());
                    dcl.log();
                } catch (Exception e1) {
                }

                // Every failure type, including NamingException and ClassCastException, reaches
                // the caller as a JMSException with the original text.
                throw new JMSException("发送失败:" + e.getMessage());
            }
        }
        try {
            for (int i = 0; i < this.routes.length; i++) {
                // The same Message object is reused: DESTINATIONS is rewritten to route i's
                // destinations just before sending to route i, so after the loop it holds the last
                // route's value, which the log below records.
                message.setStringProperty(MessageConstants.MESSAGE_DESTINATIONS,
                                          this.routes[i].getDestinations());
                sender[i].send(message);
                sender[i].close();
            }
        } catch (JMSException e1) {
            e1.printStackTrace();
            System.err.println(
                    "=================jms LinkedException====================");

            if (e1.getLinkedException() != null) {
                e1.getLinkedException().printStackTrace();
            }
            // Every sender is closed on the way out, including ones already closed in the loop,
            // and close errors are ignored so the original exception is rethrown.
            for (int i = 0; i < sender.length; i++) {
                try {
                    sender[i].close();
                } catch (JMSException e2) {
                }
            }
            throw e1;
        }
        try {
            DCLog dcl = new DCLog();
            // Differing ORIGINFROM and FROM mean this node is passing on another node's message,
            // e.g. ORIGINFROM A and FROM B logs FORWARD; equal values log SEND.
            if (!message.getStringProperty(MessageConstants.MESSAGE_ORIGINFROM).
                equals(message.getStringProperty(MessageConstants.MESSAGE_FROM))) {
                dcl.setType(MessageConstants.LOG_TYPE_FORWARD);
                dcl.setSource(message.getStringProperty(MessageConstants.
                        MESSAGE_FROM));
                dcl.setOrigin(message.getStringProperty(MessageConstants.
                        MESSAGE_ORIGINFROM));
                dcl.setDestination(message.getStringProperty(MessageConstants.
                        MESSAGE_DESTINATIONS));
                dcl.setAdapter(message.getStringProperty(MessageConstants.
                        MESSAGE_ADAPTER_NAME));
                dcl.log();
            } else {
                dcl.setType(MessageConstants.LOG_TYPE_SEND);
                dcl.setSource(message.getStringProperty(MessageConstants.
                        MESSAGE_FROM));
                dcl.setOrigin(message.getStringProperty(MessageConstants.
                        MESSAGE_ORIGINFROM));
                dcl.setDestination(message.getStringProperty(MessageConstants.
                        MESSAGE_DESTINATIONS));
                dcl.setAdapter(message.getStringProperty(MessageConstants.
                        MESSAGE_ADAPTER_NAME));
                dcl.log();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 发送文本
     * @param text String 文本
     * @param msgAdapterName String 消息需要经过的适配器的名称
     * @throws JMSException
     */
    public void send(String text, String msgAdapterName) throws JMSException,
            NamingException {
        // The text is sent as a TextMessage tagged TRAN_TYPE_TEXT, with no chunking whatever its
        // length.
        Message message = session.createTextMessage(text);
        message.setStringProperty(MessageConstants.TRAN_TYPE,
                                  String.valueOf(MessageConstants.
                                                 TRAN_TYPE_TEXT));
        this.send(message, msgAdapterName);
    }

    /**
     * <b>功能：</b>发送object消息<br>
     *
     * @param obj Object
     * @param msgAdapterName String
     * @throws Exception
     */
    public void send(Object obj, String msgAdapterName) throws Exception {
        // The object must be Serializable; otherwise the cast throws ClassCastException before
        // anything is sent.
        ObjectMessage msg = session.createObjectMessage();
        msg.setObject( (Serializable) obj);
        msg.setStringProperty(MessageConstants.TRAN_TYPE,
                              String.valueOf(MessageConstants.
                                             TRAN_TYPE_OBJECT));
        this.send(msg, msgAdapterName);
    }

    /**
     * 发送文件
     * @param file File 文件
     * @param msgAdapterName String 消息需要经过的适配器的名称
     * @throws JMSException
     * @throws IOException
     */
    public void send(File file, String msgAdapterName) throws JMSException,
            NamingException, IOException {
        // Uses the default 4,194,304-byte piece size.
        this.send(file, msgAdapterName, PIECE);
    }

    /**
     * 发送文件
     * @param file File 文件
     * @param msgAdapterName String 消息需要经过的适配器的名称
     * @param piece int 单个消息包的最大字节数
     * @throws JMSException
     * @throws IOException
     */
    public void send(File file, String msgAdapterName, int piece) throws
            JMSException, NamingException, IOException {
        // A single file is wrapped in an array, so it is zipped and chunked exactly like several
        // files.
        this.send(new File[] {
                  file}, msgAdapterName, piece);
    }

    /**
     * getTimeStamp 获取发送时生成的时间戳
     * @return String
     */
    private synchronized static String getTimeStamp() {
        // "HH" is a 24-hour clock and "S" is milliseconds. Every chunk of one payload carries this
        // same value.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_S");
        return df.format(new java.util.Date(System.currentTimeMillis()));
    }

    /**
     * sendBigArray 将大的byte数组切割成一个个的包发送到jms
     * @param data byte[]
     * @param msgAdatperName String
     * @param piece int
     * @throws IOException
     * @throws JMSException
     * @throws NamingException
     */
    private void sendBigArray(byte[] data, String msgAdatperName, int piece) throws
            IOException, JMSException, NamingException {
        // Pieces above PIECE are lowered to it; smaller positive values are kept.
        if (piece > PIECE) {
            piece = PIECE;
        }
        long fileSize = data.length;

        int count = 0;

        // Chunk count is a ceiling division, e.g. 10,000,000 bytes with piece 4,194,304 gives 2
        // with remainder 1,611,392, so count 3.
        if ( (fileSize % piece) > 0) {
            count = (int) ( (fileSize / piece) + 1);
        } else {
            count = (int) (fileSize / piece);
        }

        // Taken once, so every chunk of this payload carries the same timestamp.
        String sendTimeStamp = getTimeStamp();

        for (int i = 0; i < count; i++) {
            BytesMessage msg = session.createBytesMessage();
            // Each chunk carries the chunk count, the total byte size, its zero-based index and
            // the shared timestamp, so the chunks of one payload can be grouped and ordered.
            msg.setIntProperty(MessageConstants.FILE_NUM, count);
            msg.setLongProperty(MessageConstants.FILE_SIZE, fileSize);
            msg.setIntProperty(MessageConstants.FILE_SN, i);
            msg.setStringProperty(MessageConstants.TIMESTAMP, sendTimeStamp);

            int length = 0;
            // Every chunk but the last is a full piece and the last takes the remainder, e.g.
            // index 2 above gets 10,000,000 - 2 * 4,194,304 = 1,611,392 bytes; when the size
            // divides evenly the last chunk is a full piece.
            if (i < count - 1) {
                length = piece;
            } else if (i == count - 1) {
                length = data.length - i * piece;
            }

            byte[] bData = new byte[length];
            System.arraycopy(data, i * piece, bData, 0, length);
            msg.writeBytes(bData);
            msg.setStringProperty(MessageConstants.TRAN_TYPE,
                                  String.valueOf(MessageConstants.
                                                 TRAN_TYPE_FILES));
            // Each chunk goes through send(Message, String), so each gets its own routing
            // properties and its own log entry.
            this.send(msg, msgAdatperName);
        }
    }

    /**
     * 发送多个文件
     * @param files File[] 文件序列
     * @param msgAdatperName String 消息需要经过的适配器的名称
     * @throws JMSException
     * @throws IOException
     */
    public void send(File[] files, String msgAdatperName) throws JMSException,
            NamingException, IOException {
        this.send(files, msgAdatperName, PIECE);
    }

    /**
     * 发送多个文件
     * @param files File[]
     * @param msgAdatperName String
     * @param piece int
     * @throws JMSException
     * @throws NamingException
     * @throws IOException
     */
    public void send(File[] files, String msgAdatperName, int piece) throws
            JMSException, NamingException, IOException {
        // This message is used only when the whole archive fits in one piece; the chunked path
        // builds its own messages.
        BytesMessage msg = session.createBytesMessage();

        if (piece > PIECE) {
            piece = PIECE;
        }

        // The archive is built entirely in memory, so its full size must fit on the heap before
        // any chunk is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(10240);
        ZipOutputStream zos = new ZipOutputStream(bos);
        Set nameSet = new HashSet();

        byte[] buf = new byte[4096];
        int readLen = 0;
        for (int i = 0; i < files.length; i++) {

            String entryName = files[i].getName();
            // A duplicate entry name gets "1" appended until it is unique, e.g. three files named
            // a.txt become a.txt, a.txt1 and a.txt11.
            while (nameSet.contains(entryName)) {
                entryName = new StringBuffer().append(entryName).append(1).
                            toString(); //重名时在名称后追加1

            }
            nameSet.add(entryName);
            ZipEntry entry = new ZipEntry(entryName);
            zos.putNextEntry(entry);
            // Each input stream is closed in the finally block even if reading or zipping fails.
            FileInputStream fins = new FileInputStream(files[i]);
            try {
                while ( (readLen = fins.read(buf)) > 0) {
                    zos.write(buf, 0, readLen);
                }
            } finally {
                fins.close();
            }
            zos.closeEntry();

        }
        zos.flush();
        // finish writes the zip's closing records, so the bytes are a complete archive before
        // toByteArray reads them.
        zos.finish();

        zos.close();

        bos.flush();
        bos.close();

        msg.setStringProperty(MessageConstants.TRAN_TYPE,
                              String.valueOf(MessageConstants.
                                             TRAN_TYPE_FILES));

        byte[] data = bos.toByteArray();

        // Only an archive strictly larger than the piece is split; one of exactly piece bytes goes
        // as a single message.
        if (data.length > piece) {
            sendBigArray(data, msgAdatperName, piece);
        } else {
            msg.writeBytes(data);

            this.send(msg, msgAdatperName);
        }

    }

    /**
     * 关闭连接
     * @throws JMSException
     */
    public void close() throws JMSException {
        // The null checks cover an instance made with the no-argument constructor that never got a
        // destination.
        if (session != null) {
            session.close();
        }
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * 获取QueueSession
     * @return QueueSession
     */
    public QueueSession getSession() {
        // Callers can use this session to build their own messages for send(Message, String).
        return this.session;
    }

    /**
     * getInstanceByNodeName
     *
     * @param nodeNames String 目的地点的ResourceONE Node的名称
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByNodeName(String nodeNames) throws
            InvaildNodeName,
            JMSException, Exception {
        // The node name is first resolved by MessageUtil into the JMS destination string that the
        // constructor routes.
        return new JmsTransport(MessageUtil.parseNodeByName(nodeNames));
    }

    /**
     * getInstanceByNodeUuid
     *
     * @param uuid String 目的地点的uuid
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByNodeUuid(String uuid) throws
            InvaildNodeName, JMSException, Exception {
        return new JmsTransport(MessageUtil.parseNodeByUuid(uuid));
    }

    /**
     * getInstanceByNode
     *
     * @param node DirectoryNode 目的地点的DirectoryNode
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByNode(DirectoryNode node) throws
            InvaildNodeName, JMSException, Exception {
        // A node with a JMS node name is routed by that name directly; otherwise its uuid is
        // resolved through MessageUtil.
        if (node.getJmsNodename() != null) {
            return new JmsTransport(node.getJmsNodename());
        } else {
            return new JmsTransport(MessageUtil.parseNodeByUuid(node.getUuid()));
        }
    }

    /**
     * getInstanceByDirectoryOrg
     * @param org DirectoryOrg
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByDirectoryOrg(DirectoryOrg org) throws
            InvaildNodeName, JMSException, Exception {
        return new JmsTransport(MessageUtil.parseNodeByOrg(org));
    }

    /**
     * getInstanceByDirectoryOrg
     * @param orgs List
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByDirectoryOrg(List orgs) throws
            InvaildNodeName, JMSException, Exception {
        return new JmsTransport(MessageUtil.parseNodeByOrg(orgs));
    }

    /**
     * getInstanceByJmsName
     * @param jmsNames String 目的地JMS队列 JMSNODE
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByJmsName(String jmsNames) throws
            InvaildNodeName, JMSException, Exception {
        return new JmsTransport(jmsNames);
    }

    /**
     * getInstanceByJmsNode
     * @param jmsNode JMSNode
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByJmsNode(JMSNode jmsNode) throws
            InvaildNodeName, JMSException, Exception {
        return new JmsTransport(jmsNode.getName());
    }

    /**
     * getInstanceByJmsName
     * @param jmsNames String 目的地JMS队列名 JMSNODE
     * @param include String
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByJmsName(String jmsNames, String include) throws InvaildNodeName,
                    JMSException, Exception {
        // The include prefix is prepended without checking, e.g. "*." and "X" give "*.X".
        return new JmsTransport(include + jmsNames);
    }

    /**
     * getInstanceByNodeName
     * @param nodeName String 目的地点的ResourceONE Node名称
     * @param include String
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByNodeName(String nodeName, String include) throws InvaildNodeName,
                    JMSException, Exception {
        // Only the "*." and "**." prefixes are accepted; any other include value throws
        // InvaildNodeName.
        if (include.equals(MessageConstants.INCLUDE_CHILD_NODES) || include.equals(MessageConstants.INCLUDE_ALLCHILD_NODES)) {
            return new JmsTransport(include + MessageUtil.parseNodeByName(nodeName));
        } else {
            throw new InvaildNodeName();
        }
    }

    /**
     * getInstanceByNodeUuid
     *
     * @param uuid String 目的地点的uuid
     * @param include String
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByNodeUuid(String uuid, String include) throws InvaildNodeName, JMSException, Exception {
        if (include.equals(MessageConstants.INCLUDE_CHILD_NODES) || include.equals(MessageConstants.INCLUDE_ALLCHILD_NODES)) {
            return new JmsTransport(include + MessageUtil.parseNodeByUuid(uuid));
        } else {
            throw new InvaildNodeName();
        }
    }

    /**
     * getInstanceByNode
     *
     * @param node DirectoryNode 目的地点的DirectoryNode
     * @param include String
     * @return JmsTransport
     * @throws InvaildNodeName
     * @throws JMSException
     * @throws Exception
     */
    public static JmsTransport getInstanceByNode(DirectoryNode node, String include) throws InvaildNodeName, JMSException, Exception {
        // Same prefix rule as the name and uuid variants, then the same choice between the JMS
        // node name and a uuid lookup.
        if (include.equals(MessageConstants.INCLUDE_CHILD_NODES) || include.equals(MessageConstants.INCLUDE_ALLCHILD_NODES)) {
            if (node.getJmsNodename() != null) {
                return new JmsTransport(include + node.getJmsNodename());
            } else {
                return new JmsTransport(include + MessageUtil.parseNodeByUuid(node.getUuid()));
            }
        } else {
            throw new InvaildNodeName();
        }
    }

    /**
     * <b>功能：</b>发送DCMessage消息<br>
     *
     * @param message DCMessage
     * @param msgAdapterName String
     * @throws Exception
     */
    public void send(DCMessage message, String msgAdapterName) throws Exception {
        // The cast to Object selects the object overload, so the DCMessage goes out as an
        // ObjectMessage and must be Serializable at run time.
        send( (Object) (message), msgAdapterName);
    }

    /**
     * <b>功能：</b>发送byte[]数据包<br>
     *
     * @param bytes byte[]
     * @param msgAdapterName String
     * @throws Exception
     */
    public void send(byte[] bytes, String msgAdapterName) throws Exception {
        // Chunks like sendBigArray but always with PIECE and TRAN_TYPE_BYTES; an empty array gives
        // count 0, so nothing is sent and nothing is logged.
        long fileSize = bytes.length;

        int count = 0;

        if ( (fileSize % PIECE) > 0) {
            count = (int) ( (fileSize / PIECE) + 1);
        } else {
            count = (int) (fileSize / PIECE);
        }

        String sendTimeStamp = getTimeStamp();

        for (int i = 0; i < count; i++) {
            BytesMessage msg = session.createBytesMessage();
            msg.setIntProperty(MessageConstants.FILE_NUM, count);
            msg.setLongProperty(MessageConstants.FILE_SIZE, fileSize);
            msg.setIntProperty(MessageConstants.FILE_SN, i);
            msg.setStringProperty(MessageConstants.TIMESTAMP, sendTimeStamp);

            int length = 0;
            if (i < count - 1) {
                length = PIECE;
            } else if (i == count - 1) {
                length = bytes.length - i * PIECE;
            }

            byte[] bData = new byte[length];
            System.arraycopy(bytes, i * PIECE, bData, 0, length);
            msg.writeBytes(bData);
            msg.setStringProperty(MessageConstants.TRAN_TYPE,
                                  String.valueOf(MessageConstants.
                                                 TRAN_TYPE_BYTES));
            this.send(msg, msgAdapterName);
        }

    }

    /**
     * Sets the destinations of an instance made with the no-argument constructor, as
     * Transport.getInstance does for the ImplementType JMS: the routes and connection of
     * JmsTransport(String) for the JMS node names.
     */
    private void setDestinationNames(String names) throws DCException {
        try {
            // A temporary instance does the routing and opens the connection; this instance then
            // takes its routes, connection and session.
            JmsTransport transport = new JmsTransport(names);
            routes = transport.routes;
            connection = transport.connection;
            session = transport.session;
            desJmsNames = names;
        } catch (Exception e) {
            // Any failure, including an invalid name or a JMS error, becomes a DCException that
            // names the destinations.
            throw new DCException("JMS destination " + names + ": " + e);
        }
    }

    public void setDestination(DCDirectoryNode node) throws DCException {
        // The SDK node's JMS node name is used directly as the destination string.
        setDestinationNames(node.getJmsNodename());
    }

    public void setDestination(DirectoryOrg org) throws DCException {
        try {
            // A DCException from setDestinationNames passes through unchanged; any other error
            // from resolving the org is wrapped.
            setDestinationNames(MessageUtil.parseNodeByOrg(org));
        } catch (DCException e) {
            throw e;
        } catch (Exception e) {
            throw new DCException(e.toString());
        }
    }

    public void setDestination(DCDirectoryOrg org) throws DCException {
        try {
            // Only the org code and uuid are copied into a DirectoryOrg before resolving it.
            DirectoryOrg directoryOrg = new DirectoryOrg();
            directoryOrg.setOrgCode(org.getOrgCode());
            directoryOrg.setUuid(org.getUuid());
            setDestination(directoryOrg);
        } catch (DCException e) {
            throw e;
        } catch (Exception e) {
            throw new DCException(e.toString());
        }
    }

    public void setDestination(List orgs) throws DCException {
        try {
            // The whole list of orgs is resolved into one destination string.
            setDestinationNames(MessageUtil.parseNodeByOrg(orgs));
        } catch (DCException e) {
            throw e;
        } catch (Exception e) {
            throw new DCException(e.toString());
        }
    }

    /**
     * <b>功能：</b>添加目的地，空实现<br>
     *
     * @param node DirectoryNode
     */
    public void addDestination(DirectoryNode node) {
    }

    /**
     * <b>功能：</b>添加目的地，空实现<br>
     *
     * @param orgs List
     */
    public void addDestination(List orgs) {
    }

    /**
     * <b>功能：</b>添加目的地，空实现<br>
     *
     * @param org DirectoryOrg
     */
    public void addDestination(DirectoryOrg org) {
    }

    /**
     * 获取传输类型
     * @return 传输类型
     */
    public int getTransactionType() {
        return transactionType;
    }

    /**
     * 设置传输类型
     * @param _transactionType 传输类型
     */
    public void setTransactionType(int _transactionType) {
        this.transactionType = _transactionType;
    }

}
