/*
 * Models one data-channel node as a bean on AbstractDirectory: string settings for host, domain,
 * JMS and MQ, a boxed MQ port and CCSID, and raw lists of links, served orgs and message adapters.
 * Nothing validates or copies the values, so whatever is set comes back unchanged, including null.
 * The only logic is around childNodes, a list kept apart from jmsChildnode. A null list reads as
 * zero children, so any index then throws. When the list is set, the element at the index is cast
 * to JMSNode.
 */
package com.bralalio.resourceone.sdk.directory;

import com.bralalio.resourceone.directory.AbstractDirectory;
import com.bralalio.resourceone.directory.DirectoryException;

import java.util.List;

/**
 * A data-channel node in the directory: its host and domain, its JMS settings and links
 * (JMSNode lists), its MQ settings and links (MQNode lists), the orgs it serves (DirectoryOrg
 * list) and its message adapters. Setters keep the passed list itself. As a search example, only
 * the properties that were set narrow the search.
 */
public class DirectoryNode extends AbstractDirectory {
    private String name;
    private String domain;
    private String ip;
    private String remark;
    private String flag;
    private String jmsNodename;
    private String jmsConnfactory;
    private String jmsInboxJndi;
    /**
     * Raw list with no element check here; the class doc describes its elements as JMSNode, like
     * jmsChildnode.
     */
    private List jmsParentnode;
    private List jmsChildnode;
    private String mqQmanager;
    private String mqLocalQueue;
    /**
     * Boxed so an unset port or CCSID stays null rather than 0, which keeps it out of a search
     * made with this node as the example.
     */
    private Integer mqPort;
    private Integer mqCcsid;
    private List mqParent;
    private List mqChild;
    private List orgs;
    private List messageAdapter;
    /**
     * Has a setter but no getter; only getChildNodeCount and getChildNode read it.
     */
    private List childNodes;

    /**
     * Declares the checked DirectoryException though it only returns the field, so every caller
     * must catch or declare it.
     */
    public String getName() throws DirectoryException {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getJmsNodename() {
        return jmsNodename;
    }

    public void setJmsNodename(String jmsNodename) {
        this.jmsNodename = jmsNodename;
    }

    public String getJmsConnfactory() {
        return jmsConnfactory;
    }

    public void setJmsConnfactory(String jmsConnfactory) {
        this.jmsConnfactory = jmsConnfactory;
    }

    public String getJmsInboxJndi() {
        return jmsInboxJndi;
    }

    public void setJmsInboxJndi(String jmsInboxJndi) {
        this.jmsInboxJndi = jmsInboxJndi;
    }

    public List getJmsParentnode() {
        return jmsParentnode;
    }

    public void setJmsParentnode(List jmsParentnode) {
        this.jmsParentnode = jmsParentnode;
    }

    public List getJmsChildnode() {
        return jmsChildnode;
    }

    public void setJmsChildnode(List jmsChildnode) {
        this.jmsChildnode = jmsChildnode;
    }

    public String getMqQmanager() {
        return mqQmanager;
    }

    public void setMqQmanager(String mqQmanager) {
        this.mqQmanager = mqQmanager;
    }

    public String getMqLocalQueue() {
        return mqLocalQueue;
    }

    public void setMqLocalQueue(String mqLocalQueue) {
        this.mqLocalQueue = mqLocalQueue;
    }

    public Integer getMqPort() {
        return mqPort;
    }

    public void setMqPort(Integer mqPort) {
        this.mqPort = mqPort;
    }

    public Integer getMqCcsid() {
        return mqCcsid;
    }

    public void setMqCcsid(Integer mqCcsid) {
        this.mqCcsid = mqCcsid;
    }

    public List getMqParent() {
        return mqParent;
    }

    public void setMqParent(List mqParent) {
        this.mqParent = mqParent;
    }

    public List getMqChild() {
        return mqChild;
    }

    public void setMqChild(List mqChild) {
        this.mqChild = mqChild;
    }

    public List getOrgs() {
        return orgs;
    }

    public void setOrgs(List orgs) {
        this.orgs = orgs;
    }

    public List getMessageAdapter() {
        return messageAdapter;
    }

    public void setMessageAdapter(List messageAdapter) {
        this.messageAdapter = messageAdapter;
    }

    /** The JMS links (JMSNode) of the children, when they were set (see DirectoryManager.getCurrentNode). */
    public void setChildNodes(List childNodes) {
        this.childNodes = childNodes;
    }

    /** A null child list counts as zero children. */
    public int getChildNodeCount() {
        return childNodes == null ? 0 : childNodes.size();
    }

    /**
     * For a list of two elements, index 1 returns the second element cast to JMSNode, and index 2
     * fails in List.get; an element of another type throws ClassCastException.
     */
    public JMSNode getChildNode(int index) throws IndexOutOfBoundsException {
        if (childNodes == null) {
            throw new IndexOutOfBoundsException();
        }
        return (JMSNode) childNodes.get(index);
    }
}
