/*
 * Mutable holder for one node's directory data: JMS and MQ settings, parent and child relations,
 * message adapters, orgs, inboxes and links. It is filled either by setters or by the constructor
 * that copies a DirectoryNode field by field. Setters store the given list references as they are,
 * without copying them. DCDirectoryManager.getCurrentDCNode replaces the links after lookup.
 * getLink and getInboxs throw NullPointerException instead of returning nothing.
 */
package com.bralalio.resourceone.sdk.datachannel.directory;

import com.bralalio.resourceone.directory.AbstractDirectory;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;

import java.util.List;

public class DCDirectoryNode {

	private String remark;
	
	protected String jmsNodename;

	protected String jmsConnfactory;

	protected String jmsInboxJndi;

	protected List jmsParentnode;

	protected List jmsChildnode;

	protected String mqQmanager;

	protected String mqLocalQueue;

	protected Integer mqPort;

	protected List mqParent;

	protected List mqChild;

	protected Integer mqCcsid;
	
	private List links;


	private String DN;
	


	private DCDirectoryNode parentNode;
	private List childNodes;
	private List inboxs;	
	
	
	private List messageAdapter;
	private String parentDN;
	private List orgs;
	private String flag="";
	private String name;
	private String uuid;

	
	
	public void initialize(){
		
	}

	public AbstractDirectory getDirectory() {
		return null;
	}
	public String getJmsNodename() {
		return jmsNodename;
	}

	public String getJmsConnfactory() {
		return jmsConnfactory;
	}

	public String getJmsInboxJndi() {
		return jmsInboxJndi;
	}

	public List getJmsParentnode() {
		return jmsParentnode;
	}

	public List getJmsChildnode() {
		return jmsChildnode;
	}

	public String getMqQmanager() {
		return mqQmanager;
	}

	public String getMqLocalQueue() {
		return mqLocalQueue;
	}

	public Integer getMqPort() {
		return mqPort;
	}

	public List getMqParent() {
		return mqParent;
	}

	public List getMqChild() {
		return mqChild;
	}

	public Integer getMqCcsid() {
		return mqCcsid;
	}

	public void setJmsNodename(String _jmsNodename) {
		jmsNodename = _jmsNodename;
	}

	public void setJmsConnfactory(String _jmsConnfactory) {
		jmsConnfactory = _jmsConnfactory;
	}

	public void setJmsInboxJndi(String _jmsInboxJndi) {
		jmsInboxJndi = _jmsInboxJndi;
	}

	public void setJmsParentnode(List _jmsParentnode) {
		jmsParentnode = _jmsParentnode;
	}

	public void setJmsChildnode(List _jmsChildnode) {
		jmsChildnode = _jmsChildnode;
	}

	public void setMqQmanager(String _mqQmanager) {
		mqQmanager = _mqQmanager;
	}

	public void setMqLocalQueue(String _mqLocalQueue) {
		mqLocalQueue = _mqLocalQueue;
	}

	public void setMqPort(Integer _mqPort) {
		mqPort = _mqPort;
	}

	public void setMqParent(List _mqParent) {
		mqParent = _mqParent;
	}

	public void setMqChild(List _mqChild) {
		mqChild = _mqChild;
	}

	public void setMqCcsid(Integer _mqCcsid) {
		mqCcsid = _mqCcsid;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setDN(String DN) {
		this.DN=DN;
	}
	
	public String getDN() {
		return DN;
	}

	public void setParentDN(String parentDN) {
		this.parentDN=parentDN;

	}

	public String getParentDN() {
		return parentDN;
	}

	/**
	 * Returns 0 when childNodes was never set, so callers can loop without a null check.
	 */
	public int getChildNodeCount() {
		if (childNodes != null) {
			return childNodes.size();
		}else{
			return 0;
		}
	}

	public DCDirectoryNode getChildNode(int index)
			throws IndexOutOfBoundsException {
		if (index < 0 || index > childNodes.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			// The cast requires childNodes to hold only DCDirectoryNode objects; any other element
			// type throws ClassCastException.
			return (DCDirectoryNode) childNodes.get(index);
		}
	}

	public List getMessageAdapter() {
		return messageAdapter;
	}

	public void setMessageAdapter(List list) {
		this.messageAdapter = list;
	}
	
	/**
	 * Linear search that returns the first entry whose name equals adapterName (case-sensitive),
	 * or null when no entry matches.
	 */
	public MessageAdapterEntry findAdapterByName(String adapterName) {
        for (int i = 0; i < messageAdapter.size(); i++) {
            MessageAdapterEntry adapter = (MessageAdapterEntry) messageAdapter
                    .get(i);
            if (adapter.getName().equals(adapterName)) {
                return adapter;
            }
        }
        return null;
    }

	/**
	 * Returns 0 when messageAdapter is null, unlike findAdapterByName, which iterates the list
	 * directly.
	 */
	public int getMessageAdapterCount() {
		if (messageAdapter != null) {
			return messageAdapter.size();
		}else{
			return 0;
		}
	}

	public MessageAdapterEntry getMessageAdapter(int index)
			throws IndexOutOfBoundsException {
		if (index < 0 || index > messageAdapter.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			// Elements must be MessageAdapterEntry objects, or the cast throws ClassCastException.
			return (MessageAdapterEntry) messageAdapter.get(index);
		}
	}

	public List getOrgs() {
		return orgs;
	}

	public void setOrgs(List list) {
		orgs = list;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String inflag) {
		flag = inflag;
	}

	public List getChildNodes() {
		return childNodes;
	}

	public void setChildNodes(List childNodes) {
		this.childNodes = childNodes;
	}

	public List getLinks() {
		return links;
	}

	public void setLinks(List links) {
		this.links = links;
	}
	/**
	 * The exception message begins with the node's name. Example: with links [A, B], asking for
	 * "B" returns B, and asking for "C" returns A.
	 */
	public NodeLink getLink(String linkName) {
		if(links==null||links.size()==0){
			throw new NullPointerException(name+"没有结点链路");
		}
		NodeLink result=null;
		for(int i=0;i<links.size();i++){
			 NodeLink nl=(NodeLink)links.get(i);
			 if(nl.getLinkName().equals(linkName)){
				 result=nl;
				 return result;
			 }
		}
		
		// no link with that name: fall back to the first one
		return (NodeLink)links.get(0);
	}

	public DCDirectoryNode getParentNode() {
		return parentNode;
	}

	public void setParentNode(DCDirectoryNode parentNode) {
		this.parentNode = parentNode;
	}
	
	/**
	 * Throws when the list is null or empty, so callers must set a non-empty list first; setInboxs
	 * itself accepts null.
	 */
	public List getInboxs() {
		if(inboxs==null||inboxs.size()==0){
			throw new NullPointerException(name+"没有inbox");
		}
		return inboxs;
	}

	public void setInboxs(List inboxs) {
		this.inboxs = inboxs;
	}
	
	/**
	 * Example: name n and jmsNodename j give "node:\nname:n\njmsnodename:j\n…"; fields that were
	 * never set print as null.
	 */
	public String toString(){
		return  "node:\nname:"+name+"\njmsnodename:"+jmsNodename+"\ninbox:"+inboxs+"\nlinks:"+links+"\norgs:"+orgs;
	}

	public DCDirectoryNode(){
		
	}
	/**
	 * Copies references, not contents. links, inboxs, childNodes, parentNode and flag are not
	 * taken from node and stay at their defaults.
	 */
	public DCDirectoryNode(DirectoryNode node){
		this.setDN(node.getDN());
		this.jmsChildnode=node.getJmsChildnode();
		this.jmsConnfactory=node.getJmsConnfactory();
		this.jmsInboxJndi=node.getJmsInboxJndi();
		this.jmsNodename=node.getJmsNodename();
		this.jmsParentnode=node.getJmsParentnode();
		this.setMessageAdapter(node.getMessageAdapter());
		this.mqCcsid=node.getMqCcsid();
		this.mqChild=node.getMqChild();
		this.mqLocalQueue=node.getMqLocalQueue();
		this.mqParent=node.getMqParent();
		this.mqPort=node.getMqPort();
		this.mqQmanager=node.getMqQmanager();
		// If getName throws, the stack trace is printed, name stays null, and the remaining fields
		// are still copied.
		try {
			this.name=node.getName();
		} catch (DirectoryException e) {
			e.printStackTrace();
		}
		this.setOrgs(node.getOrgs());
		this.setParentDN(node.getParentDN());
		this.setRemark(node.getRemark());
		this.uuid=node.getUuid();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
