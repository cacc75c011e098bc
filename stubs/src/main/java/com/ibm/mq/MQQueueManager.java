/*
 * Stand-in for com.ibm.mq.MQQueueManager of the IBM MQ classes for Java: a client connection to
 * a queue manager kept in files by com.ibm.mq.stub.QueueManagerFiles (in-process, so host, port
 * and channel are not used; the queue manager is created on the first connection). Messages
 * got under syncpoint stay with the connection until commit or backout; disconnect commits.
 */
package com.ibm.mq;

import com.ibm.mq.stub.QueueManagerFiles;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

public class MQQueueManager {
    /** The queue manager's name (as in the real library's MQManagedObject). */
    public String name;
    private final QueueManagerFiles files;
    private final String conn = QueueManagerFiles.newConnectionId();
    private boolean connected;

    public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
        if (queueManagerName == null || queueManagerName.trim().equals("")) {
            throw MQException.failed(2058, this); // MQRC_Q_MGR_NAME_ERROR
        }
        try {
            files = QueueManagerFiles.open(queueManagerName.trim());
        } catch (IOException e) {
            throw MQException.failed(2059, this); // MQRC_Q_MGR_NOT_AVAILABLE
        }
        name = files.getName();
        connected = true;
    }

    public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
                               String dynamicQueueName, String alternateUserId) throws MQException {
        check();
        Properties def = files.getQueue(queueName.trim());
        if (def == null) {
            throw MQException.failed(2085, this); // MQRC_UNKNOWN_OBJECT_NAME
        }
        boolean local = Integer.parseInt(def.getProperty("TYPE")) == QueueManagerFiles.TYPE_LOCAL;
        if (!local && (openOptions & (1 | 2 | 4 | 8 | 32)) != 0) {
            throw MQException.failed(2045, this); // MQRC_OPTION_NOT_VALID_FOR_TYPE
        }
        return new MQQueue(this, queueName.trim(), openOptions);
    }

    public void commit() throws MQException {
        check();
        files.endUnitOfWork(conn, true);
    }

    public void backout() throws MQException {
        check();
        files.endUnitOfWork(conn, false);
    }

    public void disconnect() throws MQException {
        if (connected) {
            files.endUnitOfWork(conn, true);
            connected = false;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    void check() throws MQException {
        if (!connected) {
            throw MQException.failed(2018, this); // MQRC_HCONN_ERROR
        }
    }

    QueueManagerFiles files() {
        return files;
    }

    String connectionId() {
        return conn;
    }
}
