/*
 * Stand-in, no counterpart in IBM MQ: the storage behind this in-process stand-in for an IBM MQ
 * queue manager (see the com.ibm.mq classes beside it). No queue manager can run here, so each
 * queue manager is a folder <root>/<QMNAME>/ shared by every process on the machine (the
 * web application, the DCCommander command line). The root folder is the system property
 * "com.ibm.mq.stub.dir" (default "target/mqdata", relative to the folder the program starts in).
 *
 * Layout of a queue manager folder:
 *   queues/<name>.properties    queue definition (TYPE 1 local / 6 remote and its attributes)
 *   channels/<name>.properties  channel definition (CHLTYPE, DESCR, CONNAME, XMITQ, STATUS)
 *   processes/<name>.properties process definition
 *   msgs/<queue>/<seq>.msg      messages of a local queue, oldest first by name
 *   inflight/<conn>/<queue>/    messages got under syncpoint by connection <conn>, until commit
 * A queue manager folder is created on the first connection; if the class path holds
 * /mqsc/<QMNAME>.mqsc, its DEFINE QLOCAL/QREMOTE/CHANNEL/PROCESS lines are then run once, as
 * runmqsc would after crtmqm.
 */
package com.ibm.mq.stub;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QueueManagerFiles {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 6;

    private static final Object LOCK = new Object();
    private static final AtomicLong SEQ = new AtomicLong();
    /** "<pid>.<start time>": in-flight folders are named after the process that owns them. */
    private static final String PROCESS_ID = java.lang.management.ManagementFactory.getRuntimeMXBean()
            .getName().replaceAll("@.*", "") + "." + Long.toString(System.currentTimeMillis(), 36);
    private static final java.util.Set<String> RECOVERED = new java.util.HashSet<String>();

    private final String name;
    private final File dir;

    private QueueManagerFiles(String name, File dir) {
        this.name = name;
        this.dir = dir;
    }

    public static File root() {
        return new File(System.getProperty("com.ibm.mq.stub.dir", "target/mqdata"));
    }

    /** Opens (creating on first use) the queue manager of this name. */
    public static QueueManagerFiles open(String qmName) throws IOException {
        synchronized (LOCK) {
            File d = new File(root(), encode(qmName));
            boolean fresh = !d.isDirectory();
            if (fresh && !d.mkdirs() && !d.isDirectory()) {
                throw new IOException("cannot create " + d);
            }
            QueueManagerFiles qm = new QueueManagerFiles(qmName, d);
            if (fresh) {
                qm.runSetup();
            }
            if (RECOVERED.add(d.getAbsolutePath())) {
                qm.backOutEndedProcesses();
            }
            return qm;
        }
    }

    /** The queue manager of this name, or null when no such folder exists. */
    public static QueueManagerFiles existing(String qmName) {
        File d = new File(root(), encode(qmName));
        return d.isDirectory() ? new QueueManagerFiles(qmName, d) : null;
    }

    public String getName() {
        return name;
    }

    public static String newConnectionId() {
        return PROCESS_ID + "-" + SEQ.incrementAndGet();
    }

    // ---- object definitions ------------------------------------------------------------------

    public Properties getQueue(String q) {
        return load(new File(new File(dir, "queues"), encode(q) + ".properties"));
    }

    public void putQueue(String q, Properties p) throws IOException {
        store(new File(new File(dir, "queues"), encode(q) + ".properties"), p);
        if (Integer.parseInt(p.getProperty("TYPE")) == TYPE_LOCAL) {
            new File(new File(dir, "msgs"), encode(q)).mkdirs();
        }
    }

    public void deleteQueue(String q) {
        new File(new File(dir, "queues"), encode(q) + ".properties").delete();
        File m = new File(new File(dir, "msgs"), encode(q));
        File[] fs = m.listFiles();
        if (fs != null) {
            for (File f : fs) {
                f.delete();
            }
        }
        m.delete();
    }

    public List<String> queueNames() {
        return names("queues");
    }

    public Properties getChannel(String c) {
        return load(new File(new File(dir, "channels"), encode(c) + ".properties"));
    }

    public void putChannel(String c, Properties p) throws IOException {
        store(new File(new File(dir, "channels"), encode(c) + ".properties"), p);
    }

    public void deleteChannel(String c) {
        new File(new File(dir, "channels"), encode(c) + ".properties").delete();
    }

    public List<String> channelNames() {
        return names("channels");
    }

    public Properties getProcess(String p) {
        return load(new File(new File(dir, "processes"), encode(p) + ".properties"));
    }

    public void putProcess(String n, Properties p) throws IOException {
        store(new File(new File(dir, "processes"), encode(n) + ".properties"), p);
    }

    private List<String> names(String kind) {
        List<String> out = new ArrayList<String>();
        String[] fs = new File(dir, kind).list();
        if (fs != null) {
            Arrays.sort(fs);
            for (String f : fs) {
                if (f.endsWith(".properties")) {
                    out.add(decode(f.substring(0, f.length() - ".properties".length())));
                }
            }
        }
        return out;
    }

    /** MQ generic names: a trailing '*' matches any ending; otherwise the name must be equal. */
    public static boolean matches(String generic, String n) {
        if (generic == null) {
            return true;
        }
        generic = generic.trim();
        if (generic.endsWith("*")) {
            return n.startsWith(generic.substring(0, generic.length() - 1));
        }
        return generic.equals(n);
    }

    // ---- messages ------------------------------------------------------------------------------

    public int depth(String q) {
        String[] fs = new File(new File(dir, "msgs"), encode(q)).list();
        int n = 0;
        if (fs != null) {
            for (String f : fs) {
                if (f.endsWith(".msg")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Appends a message to a local queue. */
    public void append(String q, int ccsid, byte[] body) throws IOException {
        File qdir = new File(new File(dir, "msgs"), encode(q));
        qdir.mkdirs();
        String seq = String.format("%019d-%s-%06d", System.currentTimeMillis(), PROCESS_ID,
                SEQ.incrementAndGet() % 1000000);
        File tmp = new File(qdir, seq + ".tmp");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
        try {
            out.writeInt(ccsid);
            out.write(body);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(new File(qdir, seq + ".msg"))) {
            tmp.delete();
            throw new IOException("cannot store message in " + qdir);
        }
    }

    /**
     * Takes the oldest message of a local queue. Under syncpoint it moves into the connection's
     * in-flight folder until commit or backout; otherwise it is deleted. Null when the queue is
     * empty. Returns {ccsid, body} as an Object pair.
     */
    public Object[] take(String q, String conn, boolean syncpoint) throws IOException {
        File qdir = new File(new File(dir, "msgs"), encode(q));
        String[] fs = qdir.list();
        if (fs == null) {
            return null;
        }
        Arrays.sort(fs);
        File hold = new File(new File(new File(dir, "inflight"), conn), encode(q));
        for (String f : fs) {
            if (!f.endsWith(".msg")) {
                continue;
            }
            hold.mkdirs();
            File mine = new File(hold, f);
            // the rename is the lock: of several readers only one moves the file
            if (!new File(qdir, f).renameTo(mine)) {
                continue;
            }
            Object[] m = read(mine);
            if (!syncpoint) {
                mine.delete();
            }
            return m;
        }
        return null;
    }

    /** The oldest message of a local queue, left on the queue. */
    public Object[] peek(String q) throws IOException {
        String[] fs = new File(new File(dir, "msgs"), encode(q)).list();
        if (fs == null) {
            return null;
        }
        Arrays.sort(fs);
        for (String f : fs) {
            if (f.endsWith(".msg")) {
                try {
                    return read(new File(new File(new File(dir, "msgs"), encode(q)), f));
                } catch (IOException e) {
                    // taken meanwhile by another reader
                }
            }
        }
        return null;
    }

    private static Object[] read(File f) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        try {
            int ccsid = in.readInt();
            byte[] body = new byte[(int) f.length() - 4];
            in.readFully(body);
            return new Object[] {Integer.valueOf(ccsid), body};
        } finally {
            in.close();
        }
    }

    /** Ends the connection's unit of work: deletes (commit) or puts back (backout) what it got. */
    public void endUnitOfWork(String conn, boolean commit) {
        File mine = new File(new File(dir, "inflight"), conn);
        File[] queues = mine.listFiles();
        if (queues == null) {
            return;
        }
        for (File qd : queues) {
            File[] ms = qd.listFiles();
            if (ms != null) {
                for (File m : ms) {
                    if (commit) {
                        m.delete();
                    } else {
                        File back = new File(new File(dir, "msgs"), qd.getName());
                        back.mkdirs();
                        m.renameTo(new File(back, m.getName()));
                    }
                }
            }
            qd.delete();
        }
        mine.delete();
    }

    /**
     * Backs out the units of work of processes that have ended (as a queue manager does for a
     * broken connection): their in-flight messages go back on their queues. Needs /proc.
     */
    private void backOutEndedProcesses() {
        String[] conns = new File(dir, "inflight").list();
        if (conns == null || !new File("/proc").isDirectory()) {
            return;
        }
        for (String conn : conns) {
            String owner = conn.replaceAll("-[^-]*$", "");
            String pid = owner.replaceAll("\\..*", "");
            if (!owner.equals(PROCESS_ID) && (!new File("/proc/" + pid).exists() || PROCESS_ID.startsWith(pid + "."))) {
                endUnitOfWork(conn, false);
            }
        }
    }

    // ---- set-up script -----------------------------------------------------------------------

    private void runSetup() throws IOException {
        InputStream in = QueueManagerFiles.class.getResourceAsStream("/mqsc/" + name + ".mqsc");
        if (in == null) {
            return;
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            Pattern kv = Pattern.compile("([A-Z]+)(?:\\('([^']*)'\\)|\\(([^)]*)\\))?");
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (!line.toUpperCase().startsWith("DEFINE ")) {
                    continue;
                }
                Matcher m = kv.matcher(line.substring(7).trim());
                String kind = null;
                String obj = null;
                Properties p = new Properties();
                while (m.find()) {
                    String k = m.group(1);
                    String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : "";
                    if (kind == null) {
                        kind = k;
                        obj = v;
                    } else if (!k.isEmpty()) {
                        p.setProperty(k, v);
                    }
                }
                if ("QLOCAL".equals(kind)) {
                    p.setProperty("TYPE", "1");
                    p.setProperty("USAGE", "XMITQ".equals(p.getProperty("USAGE")) ? "1" : "0");
                    p.setProperty("DEFPSIST", "YES".equals(p.getProperty("DEFPSIST")) ? "1" : "0");
                    p.setProperty("TRIGGER", p.remove("NOTRIGGER") == null && p.getProperty("TRIGGER") != null ? "1" : "0");
                    p.setProperty("TRIGTYPE", Integer.toString(Math.max(0,
                            Arrays.asList("NONE", "FIRST", "EVERY", "DEPTH").indexOf(p.getProperty("TRIGTYPE", "FIRST")))));
                    putQueue(obj, p);
                } else if ("QREMOTE".equals(kind)) {
                    p.setProperty("TYPE", "6");
                    putQueue(obj, p);
                } else if ("CHANNEL".equals(kind)) {
                    String t = p.getProperty("CHLTYPE", "SVRCONN");
                    String[] types = {"", "SDR", "SVR", "RCVR", "RQSTR", "", "", "SVRCONN"};
                    p.setProperty("CHLTYPE", Integer.toString(Arrays.asList(types).indexOf(t)));
                    putChannel(obj, p);
                } else if ("PROCESS".equals(kind)) {
                    putProcess(obj, p);
                }
            }
        } finally {
            r.close();
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static Properties load(File f) {
        if (!f.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return p;
    }

    private static void store(File f, Properties p) throws IOException {
        f.getParentFile().mkdirs();
        File tmp = new File(f.getParentFile(), f.getName() + "." + newConnectionId() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(f)) {
            f.delete();
            if (!tmp.renameTo(f)) {
                tmp.delete();
                throw new IOException("cannot write " + f);
            }
        }
    }

    /** Object names may hold '/' and '%', which are escaped for use as file names. */
    static String encode(String n) {
        return n.trim().replace("%", "%25").replace("/", "%2F");
    }

    static String decode(String n) {
        return n.replace("%2F", "/").replace("%25", "%");
    }
}
