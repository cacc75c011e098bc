package com.bralalio.resourceone.sdk.directory;

/**
 * An MQ link of a data-channel node to another node: that node's host, listener port, queue
 * manager and local queue.
 */
public class MQNode {
    private String ip;
    private Integer port;
    private String qmName;
    private String queueName;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getQmName() {
        return qmName;
    }

    public void setQmName(String qmName) {
        this.qmName = qmName;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }
}
