/*
 * Stand-in for com.ibm.mq.MQQueue of the IBM MQ classes for Java: put, get (with wait and
 * syncpoint), current depth, open state and close on a queue of the file-kept queue manager
 * (com.ibm.mq.stub.QueueManagerFiles). A put on a remote queue definition goes straight to
 * RNAME on RQMNAME when that queue manager (in the same state folder) has the queue, else onto
 * the transmission queue; a put on a triggered local queue writes an MQTM trigger message to
 * its initiation queue (trigger types FIRST and EVERY).
 */
package com.ibm.mq;

import com.ibm.mq.stub.QueueManagerFiles;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Properties;

public class MQQueue {
    private final MQQueueManager qm;
    private final String name;
    private final int openOptions;
    private boolean open = true;

    MQQueue(MQQueueManager qm, String name, int openOptions) {
        this.qm = qm;
        this.name = name;
        this.openOptions = openOptions;
    }

    public String getName() {
        return name;
    }

    public void put(MQMessage message, MQPutMessageOptions options) throws MQException {
        check();
        if ((openOptions & 16) == 0) {
            throw MQException.failed(2039, this); // MQRC_NOT_OPEN_FOR_OUTPUT
        }
        QueueManagerFiles files = qm.files();
        Properties def = files.getQueue(name);
        if (def == null) {
            throw MQException.failed(2085, this);
        }
        try {
            if (Integer.parseInt(def.getProperty("TYPE")) == QueueManagerFiles.TYPE_LOCAL) {
                putLocal(files, name, message.characterSet, message.body());
                return;
            }
            String rname = def.getProperty("RNAME", "").trim();
            String rqm = def.getProperty("RQMNAME", "").trim();
            QueueManagerFiles target = rqm.equals("") || rqm.equals(files.getName()) ? files
                    : QueueManagerFiles.existing(rqm);
            if (target != null && isLocal(target, rname)) {
                putLocal(target, rname, message.characterSet, message.body());
                return;
            }
            String xmitq = def.getProperty("XMITQ", "").trim();
            if (xmitq.equals("")) {
                xmitq = rqm;
            }
            if (!isLocal(files, xmitq)) {
                throw MQException.failed(2087, this); // MQRC_UNKNOWN_REMOTE_Q_MGR
            }
            putLocal(files, xmitq, message.characterSet, message.body());
        } catch (IOException e) {
            throw MQException.failed(2102, this); // MQRC_RESOURCE_PROBLEM
        }
    }

    private static boolean isLocal(QueueManagerFiles files, String q) {
        Properties d = q.equals("") ? null : files.getQueue(q);
        return d != null && Integer.parseInt(d.getProperty("TYPE")) == QueueManagerFiles.TYPE_LOCAL;
    }

    private static void putLocal(QueueManagerFiles files, String q, int ccsid, byte[] body) throws IOException {
        Properties def = files.getQueue(q);
        int before = files.depth(q);
        files.append(q, ccsid, body);
        if (!"1".equals(def.getProperty("TRIGGER"))) {
            return;
        }
        String type = def.getProperty("TRIGTYPE", "1");
        String initq = def.getProperty("INITQ", "").trim();
        // Here only the queue's own trigger settings and its depth decide. The real queue manager
        // also requires further conditions before it triggers, such as a program having the
        // initiation queue open for input.
        if (initq.equals("") || !isLocal(files, initq)
                || !(type.equals("2") || (type.equals("1") && before == 0))) {
            return;
        }
        Properties process = files.getProcess(def.getProperty("PROCESS", "").trim());
        if (process == null) {
            process = new Properties();
        }
        // MQTM, 684 bytes: StrucId, Version, QName, ProcessName, TriggerData, ApplType, ApplId,
        // EnvData, UserData; blank-padded, integers big-endian.
        ByteBuffer tm = ByteBuffer.allocate(684);
        text(tm, "TM", 4);
        tm.putInt(1);
        text(tm, q, 48);
        text(tm, def.getProperty("PROCESS", ""), 48);
        text(tm, def.getProperty("TRIGDATA", ""), 64);
        tm.putInt(Integer.parseInt(process.getProperty("APPLTYPE", "0")));
        text(tm, process.getProperty("APPLICID", ""), 256);
        text(tm, process.getProperty("ENVRDATA", ""), 128);
        text(tm, process.getProperty("USERDATA", ""), 128);
        files.append(initq, 819, tm.array());
    }

    private static void text(ByteBuffer b, String s, int len) {
        byte[] t = s.getBytes(Charset.forName("ISO-8859-1"));
        for (int i = 0; i < len; i++) {
            b.put(i < t.length ? t[i] : (byte) ' ');
        }
    }

    public void get(MQMessage message, MQGetMessageOptions options, int maxMsgSize) throws MQException {
        check();
        if ((openOptions & (1 | 2 | 4)) == 0) {
            throw MQException.failed(2037, this); // MQRC_NOT_OPEN_FOR_INPUT
        }
        boolean wait = (options.options & 1) != 0;
        boolean syncpoint = (options.options & 2) != 0;
        long deadline = options.waitInterval < 0 ? Long.MAX_VALUE
                : System.currentTimeMillis() + options.waitInterval;
        QueueManagerFiles files = qm.files();
        try {
            while (true) {
                if (files.getQueue(name) == null) {
                    throw MQException.failed(2052, this); // MQRC_Q_DELETED
                }
                Object[] m = files.take(name, qm.connectionId(), syncpoint);
                if (m != null) {
                    byte[] body = (byte[]) m[1];
                    message.fill(((Integer) m[0]).intValue(), body);
                    // In this stub the message has already been taken from the queue and copied
                    // into message before this size check, so a 2080 failure consumes it. In the
                    // real library, a message longer than maxMsgSize stays on the queue.
                    if (body.length > maxMsgSize) {
                        throw MQException.failed(2080, this); // MQRC_TRUNCATED_MSG_FAILED
                    }
                    return;
                }
                if (!wait || System.currentTimeMillis() >= deadline) {
                    throw MQException.failed(2033, this); // MQRC_NO_MSG_AVAILABLE
                }
                // In this stub, waiting polls the queue at most every 100 ms, so a message put
                // meanwhile may be noticed up to about that much later. The real get returns as
                // soon as a message arrives.
                Thread.sleep(Math.min(100, Math.max(1, deadline - System.currentTimeMillis())));
                qm.check();
            }
        } catch (IOException e) {
            throw MQException.failed(2102, this);
        } catch (InterruptedException e) {
            throw MQException.failed(2102, this);
        }
    }

    public int getCurrentDepth() throws MQException {
        check();
        if ((openOptions & 32) == 0) {
            throw MQException.failed(2038, this); // MQRC_NOT_OPEN_FOR_INQUIRE
        }
        return qm.files().depth(name);
    }

    public boolean isOpen() {
        return open;
    }

    public void close() throws MQException {
        open = false;
    }

    private void check() throws MQException {
        qm.check();
        if (!open) {
            throw MQException.failed(2019, this); // MQRC_HOBJ_ERROR
        }
    }
}
