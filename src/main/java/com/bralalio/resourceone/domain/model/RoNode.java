/*
 * A serializable bean holding a node's identity, address and status, filled through its setters.
 * getServiceName combines protocol, host and port into one servlet URL, so those three fields
 * should be set before it is called.
 */
package com.bralalio.resourceone.domain.model;

import java.io.Serializable;

/**
 * A trusted domain node of RoNode.xml (status 1: trusted, 2: not trusted).
 */
public class RoNode implements Serializable {
    private String uuid;
    private String name;
    private String nodeName;
    private String host;
    /**
     * Stays 0 until setPort is called, and getServiceName then puts ":0" in the URL.
     */
    private int port;
    private String protocol;
    private int status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The address of the node's servlets (protocol://host:port/servlet), where ListEnableNodeServlet
     * asks its RoDomainServlet whether it trusts this node.
     */
    public String getServiceName() {
        return (protocol == null || protocol.equals("") ? "http" : protocol) + "://" + host + ":" + port + "/servlet";
    }
}
