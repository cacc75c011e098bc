/*
 * Stand-in for com.ibm.mq.pcf.PCFMessageAgent of the IBM MQ PCF classes: sends PCF commands to
 * the connected queue manager, here the file-kept one of com.ibm.mq.stub.QueueManagerFiles.
 * Commands served (others are refused with MQRCCF_COMMAND_FAILED): CREATE_PROCESS 5,
 * CHANGE_Q 8, CREATE_Q 11, DELETE_Q 12, INQUIRE_Q 13, INQUIRE_Q_NAMES 18,
 * INQUIRE_CHANNEL_NAMES 20, CHANGE_CHANNEL 21, CREATE_CHANNEL 23, DELETE_CHANNEL 24,
 * INQUIRE_CHANNEL 25, PING_CHANNEL 26, RESET_CHANNEL 27, START_CHANNEL 28, STOP_CHANNEL 29,
 * RESOLVE_CHANNEL 39, INQUIRE_CHANNEL_STATUS 42. Channels do not move messages: a started
 * channel only shows status RUNNING (3), a stopped one STOPPED (6); a ping succeeds for a sender
 * or server channel that has a connection name.
 */
package com.ibm.mq.pcf;

import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.stub.QueueManagerFiles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PCFMessageAgent {
    // parameter identifiers
    private static final int Q_NAME = 2016, Q_TYPE = 20, DEF_PERSISTENCE = 5, USAGE = 12, DEPTH = 3,
            REMOTE_Q_NAME = 2018, REMOTE_Q_MGR_NAME = 2017, XMIT_Q_NAME = 2024, TRIGGER_CONTROL = 24,
            TRIGGER_TYPE = 28, TRIGGER_DATA = 2023, INITIATION_Q_NAME = 2008, PROCESS_NAME = 2012,
            APPL_TYPE = 1, APPL_ID = 2001, USER_DATA = 2021, ENV_DATA = 2007, Q_NAMES = 3011,
            CHANNEL_NAME = 3501, CHANNEL_NAMES = 3512, CHANNEL_TYPE = 1511, DESC = 3502,
            CONNECTION_NAME = 3506, CH_XMIT_Q_NAME = 3505, DISC_INTERVAL = 1503, CHANNEL_STATUS = 1527;
    /**
     * Only these queue attributes are kept in this stub: any other queue parameter in a create or
     * change command is dropped without error. The real command server sets that parameter or
     * rejects it.
     */
    private static final String[] Q_KEYS = {"DEFPSIST", "USAGE", "RNAME", "RQMNAME", "XMITQ", "TRIGGER",
        "TRIGTYPE", "TRIGDATA", "INITQ", "PROCESS"};
    private static final int[] Q_IDS = {DEF_PERSISTENCE, USAGE, REMOTE_Q_NAME, REMOTE_Q_MGR_NAME, XMIT_Q_NAME,
        TRIGGER_CONTROL, TRIGGER_TYPE, TRIGGER_DATA, INITIATION_Q_NAME, PROCESS_NAME};

    private MQQueueManager qm;
    private QueueManagerFiles files;

    public PCFMessageAgent() {
    }

    /**
     * The character set is ignored in this stub, as no command is encoded into bytes. The real
     * agent applies it to the commands it puts on the command queue.
     */
    public void setCharacterSet(int ccsid) {
    }

    /**
     * The encoding is ignored in this stub as well. In the real agent it sets the numeric encoding
     * of the commands sent.
     */
    public void setEncoding(int encoding) {
    }

    public void connect(MQQueueManager queueManager) throws MQException {
        if (!queueManager.isConnected()) {
            throw new MQException(2, 2018, this);
        }
        try {
            // This stub only opens the state files of the queue manager named by the connection.
            // The real agent opens the command queue and a reply queue on that connection instead.
            files = QueueManagerFiles.open(queueManager.name);
        } catch (IOException e) {
            throw new MQException(2, 2059, this);
        }
        qm = queueManager;
    }

    public void disconnect() throws MQException {
        qm = null;
    }

    public PCFMessage[] send(PCFMessage request) throws PCFException, MQException, IOException {
        if (qm == null || !qm.isConnected()) {
            throw new MQException(2, 2018, this); // MQRC_HCONN_ERROR
        }
        synchronized (PCFMessageAgent.class) {
            List<PCFMessage> replies = new ArrayList<PCFMessage>();
            int reason = run(request, replies);
            if (reason != 0) {
                PCFMessage r = new PCFMessage(request.getCommand());
                r.setReason(reason);
                throw new PCFException(2, reason, new PCFMessage[] {r});
            }
            if (replies.isEmpty()) {
                replies.add(new PCFMessage(request.getCommand()));
            }
            return replies.toArray(new PCFMessage[replies.size()]);
        }
    }

    private int run(PCFMessage rq, List<PCFMessage> out) throws IOException {
        switch (rq.getCommand()) {
            // MQIACF_REPLACE is never read in this stub, so creating a process, queue or channel
            // that already exists always fails with 4001. The real command server replaces the
            // object when REPLACE is set to yes.
            case MQConstants.MQCMD_CREATE_PROCESS: {
                String n = str(rq, PROCESS_NAME);
                if (files.getProcess(n) != null) {
                    return MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS;
                }
                Properties p = new Properties();
                copy(rq, APPL_TYPE, p, "APPLTYPE");
                copy(rq, APPL_ID, p, "APPLICID");
                copy(rq, USER_DATA, p, "USERDATA");
                copy(rq, ENV_DATA, p, "ENVRDATA");
                files.putProcess(n, p);
                return 0;
            }
            case MQConstants.MQCMD_CREATE_Q:
            case MQConstants.MQCMD_CHANGE_Q: {
                String n = str(rq, Q_NAME);
                Properties p = files.getQueue(n);
                if (rq.getCommand() == MQConstants.MQCMD_CREATE_Q && p != null) {
                    return MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS;
                }
                if (rq.getCommand() == MQConstants.MQCMD_CHANGE_Q && p == null) {
                    return 2085; // MQRC_UNKNOWN_OBJECT_NAME
                }
                // In this stub a command without a queue type is taken as local. In the real PCF
                // create and change queue commands, the type is a required parameter.
                int type = rq.getParameterValue(Q_TYPE) == null ? MQConstants.MQQT_LOCAL : ((Integer) rq.getParameterValue(Q_TYPE)).intValue();
                if (p == null) {
                    if (type != MQConstants.MQQT_LOCAL && type != MQConstants.MQQT_REMOTE) {
                        return 3014;
                    }
                    p = new Properties();
                    p.setProperty("TYPE", Integer.toString(type));
                    p.setProperty("DEFPSIST", "0");
                    p.setProperty("USAGE", "0");
                } else if (!p.getProperty("TYPE").equals(Integer.toString(type))) {
                    return 4002; // MQRCCF_OBJECT_WRONG_TYPE
                }
                for (int i = 0; i < Q_IDS.length; i++) {
                    copy(rq, Q_IDS[i], p, Q_KEYS[i]);
                }
                files.putQueue(n, p);
                return 0;
            }
            case MQConstants.MQCMD_DELETE_Q: {
                String n = str(rq, Q_NAME);
                // This stub does not check whether the queue is open. The real queue manager
                // refuses to delete a queue that a program has open.
                if (files.getQueue(n) == null) {
                    return 2085;
                }
                Object purge = rq.getParameterValue(MQConstants.MQIACF_PURGE);
                if (files.depth(n) > 0 && !(purge instanceof Integer && ((Integer) purge).intValue() == MQConstants.MQPO_YES)) {
                    return 2055; // MQRC_Q_NOT_EMPTY
                }
                files.deleteQueue(n);
                return 0;
            }
            case MQConstants.MQCMD_INQUIRE_Q:
            case MQConstants.MQCMD_INQUIRE_Q_NAMES: {
                String generic = str(rq, Q_NAME);
                int type = rq.getParameterValue(Q_TYPE) == null ? MQConstants.MQQT_ALL : ((Integer) rq.getParameterValue(Q_TYPE)).intValue();
                List<String> names = new ArrayList<String>();
                for (String n : files.queueNames()) {
                    Properties p = files.getQueue(n);
                    if (p != null && QueueManagerFiles.matches(generic, n)
                            && (type == MQConstants.MQQT_ALL || p.getProperty("TYPE").equals(Integer.toString(type)))) {
                        names.add(n);
                        if (rq.getCommand() == MQConstants.MQCMD_INQUIRE_Q) {
                            out.add(queueReply(n, p));
                        }
                    }
                }
                if (rq.getCommand() == MQConstants.MQCMD_INQUIRE_Q_NAMES) {
                    PCFMessage r = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_NAMES);
                    r.addParameter(Q_NAMES, names.toArray(new String[names.size()]));
                    out.add(r);
                } else if (names.isEmpty()) {
                    return 2085;
                }
                return 0;
            }
            case MQConstants.MQCMD_INQUIRE_CHANNEL_NAMES: {
                List<String> names = new ArrayList<String>();
                for (String n : channels(rq)) {
                    names.add(n);
                }
                PCFMessage r = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_NAMES);
                r.addParameter(CHANNEL_NAMES, names.toArray(new String[names.size()]));
                out.add(r);
                return 0;
            }
            case MQConstants.MQCMD_CREATE_CHANNEL:
            case MQConstants.MQCMD_CHANGE_CHANNEL: {
                String n = str(rq, CHANNEL_NAME);
                Properties p = files.getChannel(n);
                if (rq.getCommand() == MQConstants.MQCMD_CREATE_CHANNEL && p != null) {
                    return MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS;
                }
                if (rq.getCommand() == MQConstants.MQCMD_CHANGE_CHANNEL && p == null) {
                    return 4032; // MQRCCF_CHANNEL_NOT_FOUND
                }
                Object type = rq.getParameterValue(CHANNEL_TYPE);
                if (p == null) {
                    if (!(type instanceof Integer)) {
                        return 3034; // MQRCCF_CHANNEL_TYPE_ERROR
                    }
                    p = new Properties();
                    p.setProperty("DESCR", "");
                } else if (type != null && !p.getProperty("CHLTYPE").equals(type.toString())) {
                    return 3034;
                }
                copy(rq, CHANNEL_TYPE, p, "CHLTYPE");
                copy(rq, DESC, p, "DESCR");
                copy(rq, CONNECTION_NAME, p, "CONNAME");
                copy(rq, CH_XMIT_Q_NAME, p, "XMITQ");
                copy(rq, DISC_INTERVAL, p, "DISCINT");
                files.putChannel(n, p);
                return 0;
            }
            case MQConstants.MQCMD_DELETE_CHANNEL: {
                String n = str(rq, CHANNEL_NAME);
                Properties p = files.getChannel(n);
                if (p == null) {
                    return 4032;
                }
                if ("3".equals(p.getProperty("STATUS"))) {
                    return 4031; // MQRCCF_CHANNEL_IN_USE
                }
                files.deleteChannel(n);
                return 0;
            }
            case MQConstants.MQCMD_INQUIRE_CHANNEL: {
                for (String n : channels(rq)) {
                    Properties p = files.getChannel(n);
                    int type = Integer.parseInt(p.getProperty("CHLTYPE"));
                    PCFMessage r = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL);
                    r.addParameter(CHANNEL_NAME, n);
                    r.addParameter(CHANNEL_TYPE, type);
                    r.addParameter(DESC, p.getProperty("DESCR", ""));
                    if (type == 1 || type == 2 || type == 4 || type == 6) {
                        r.addParameter(CONNECTION_NAME, p.getProperty("CONNAME", ""));
                    }
                    if (type == 1 || type == 2) {
                        r.addParameter(CH_XMIT_Q_NAME, p.getProperty("XMITQ", ""));
                        r.addParameter(DISC_INTERVAL, Integer.parseInt(p.getProperty("DISCINT", "6000")));
                    }
                    out.add(r);
                }
                return out.isEmpty() ? 4032 : 0;
            }
            case MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS: {
                String generic = str(rq, CHANNEL_NAME);
                for (String n : files.channelNames()) {
                    Properties p = files.getChannel(n);
                    if (p == null || !QueueManagerFiles.matches(generic, n) || p.getProperty("STATUS") == null) {
                        continue;
                    }
                    PCFMessage r = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);
                    r.addParameter(CHANNEL_NAME, n);
                    r.addParameter(CHANNEL_TYPE, Integer.parseInt(p.getProperty("CHLTYPE")));
                    r.addParameter(CHANNEL_STATUS, Integer.parseInt(p.getProperty("STATUS")));
                    r.addParameter(CONNECTION_NAME, p.getProperty("CONNAME", ""));
                    r.addParameter(CH_XMIT_Q_NAME, p.getProperty("XMITQ", ""));
                    out.add(r);
                }
                return out.isEmpty() ? 3065 : 0; // MQRCCF_CHL_STATUS_NOT_FOUND
            }
            case MQConstants.MQCMD_PING_CHANNEL:
            case 27: // RESET_CHANNEL
            case MQConstants.MQCMD_START_CHANNEL:
            case MQConstants.MQCMD_STOP_CHANNEL:
            // In this stub, reset and resolve only check that the channel exists and then succeed
            // without changing anything. The real commands reset message sequence numbers and
            // settle in-doubt batches.
            case 39: { // RESOLVE_CHANNEL
                String n = str(rq, CHANNEL_NAME);
                Properties p = files.getChannel(n);
                if (p == null) {
                    return 4032;
                }
                String type = p.getProperty("CHLTYPE");
                if (rq.getCommand() == MQConstants.MQCMD_PING_CHANNEL) {
                    if (!type.equals("1") && !type.equals("2")) {
                        return 3034;
                    }
                    return p.getProperty("CONNAME", "").trim().equals("") ? 4013 : 0; // MQRCCF_CONN_NAME_ERROR
                }
                if (rq.getCommand() == MQConstants.MQCMD_START_CHANNEL) {
                    p.setProperty("STATUS", "3"); // MQCHS_RUNNING
                    files.putChannel(n, p);
                } else if (rq.getCommand() == MQConstants.MQCMD_STOP_CHANNEL) {
                    if (!"3".equals(p.getProperty("STATUS"))) {
                        return 4064; // MQRCCF_CHANNEL_NOT_ACTIVE
                    }
                    p.setProperty("STATUS", "6"); // MQCHS_STOPPED
                    files.putChannel(n, p);
                }
                return 0;
            }
            default:
                return 3008; // MQRCCF_COMMAND_FAILED
        }
    }

    private List<String> channels(PCFMessage rq) {
        String generic = (String) rq.getParameterValue(CHANNEL_NAME);
        Object type = rq.getParameterValue(CHANNEL_TYPE);
        List<String> out = new ArrayList<String>();
        for (String n : files.channelNames()) {
            Properties p = files.getChannel(n);
            if (p != null && QueueManagerFiles.matches(generic, n)
                    && (type == null || ((Integer) type).intValue() == 5 || p.getProperty("CHLTYPE").equals(type.toString()))) {
                out.add(n);
            }
        }
        return out;
    }

    /**
     * In this stub each reply carries only these attributes, whatever MQIACF_Q_ATTRS asks for. The
     * real command server returns the requested attributes, or all of them by default.
     */
    private PCFMessage queueReply(String n, Properties p) {
        PCFMessage r = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q);
        int type = Integer.parseInt(p.getProperty("TYPE"));
        r.addParameter(Q_NAME, n);
        r.addParameter(Q_TYPE, type);
        r.addParameter(DEF_PERSISTENCE, Integer.parseInt(p.getProperty("DEFPSIST", "0")));
        if (type == QueueManagerFiles.TYPE_LOCAL) {
            r.addParameter(DEPTH, files.depth(n));
            r.addParameter(USAGE, Integer.parseInt(p.getProperty("USAGE", "0")));
            r.addParameter(TRIGGER_CONTROL, Integer.parseInt(p.getProperty("TRIGGER", "0")));
            r.addParameter(INITIATION_Q_NAME, p.getProperty("INITQ", ""));
        } else {
            r.addParameter(REMOTE_Q_NAME, p.getProperty("RNAME", ""));
            r.addParameter(REMOTE_Q_MGR_NAME, p.getProperty("RQMNAME", ""));
            r.addParameter(XMIT_Q_NAME, p.getProperty("XMITQ", ""));
        }
        return r;
    }

    private static String str(PCFMessage rq, int id) {
        Object v = rq.getParameterValue(id);
        return v == null ? "" : v.toString().trim();
    }

    private static void copy(PCFMessage rq, int id, Properties p, String key) {
        Object v = rq.getParameterValue(id);
        if (v != null) {
            p.setProperty(key, v.toString().trim());
        }
    }
}
