/*
 * Applies an edit to one directory node, found by nodeDN, and carries its changed JMS and MQ
 * addressing over to the records of related nodes. The node's old JMS name, inbox JNDI, IP, MQ
 * port, queue manager and local queue are captured first. The form values then overwrite them and
 * the node is saved. When the JMS name or inbox changed, the matching entry in its first JMS
 * parent's child list is rewritten. When any MQ field changed, each MQ child's first MQ parent
 * entry is rewritten, and so is the matching entry in this node's own first MQ parent's child
 * list. The browser is then redirected to the node list.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.sdk.directory.MQNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirNodeUpdateServlet extends ServletBase{
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String nodeDN = ParamUtils.getParameter(request,"nodeDN");
		String nodeName = ParamUtils.getParameter(request,"nodeName");
		String domain = ParamUtils.getParameter(request,"domain");
		String remark = ParamUtils.getParameter(request,"remark");
		// The submitted short name is joined with the parent suffix that DirNodeListServlet split
		// off for the edit page, e.g. "x" and ".b.c" give "x.b.c".
		String jmsNodename = new StringBuffer().append(ParamUtils.getParameter(request,"jmsNodename")).append(ParamUtils.getParameter(request,"ParentJmsNodeName")).toString();
		String jmsConnfactory = ParamUtils.getParameter(request,"jmsConnfactory");
		String jmsInboxJndi = ParamUtils.getParameter(request,"jmsInboxJndi");
		String nodeIp =ParamUtils.getParameter(request,"nodeIP");
		String mqQmanager = ParamUtils.getParameter(request,"mqQmanager");
		String mqLocalQueue = ParamUtils.getParameter(request,"mqLocalQueue");
		Integer  mqPort = ParamUtils.getIntegerParameter(request,"mqPort",new Integer(0));
		try {
			DirectoryManager dcInstance = DirectoryManager.getDcInstance();
			DirectoryNode node = dcInstance.findNodeByDN(nodeDN);

			// The old values are kept before the setters below run; they are needed both to detect
			// changes and to find the entries in other nodes that still hold them.
			String jmsNodenameTemp = StringUtil.escapeNull(node.getJmsNodename());
			String jmsInboxJndiTemp = StringUtil.escapeNull(node.getJmsInboxJndi());
			String nodeIpTemp = StringUtil.escapeNull(node.getIp());
		    Integer mqPortTemp =  node.getMqPort();
		    // A missing stored port counts as 0, the same default the request port gets, so a port
		    // unset on both sides compares equal.
		    if(mqPortTemp == null)
		        mqPortTemp = new Integer(0);
			String mqQmanagerTemp =  StringUtil.escapeNull(node.getMqQmanager());
		    String mqLocalQueueTemp = StringUtil.escapeNull(node.getMqLocalQueue());
			
			node.setName(nodeName);
			node.setDomain(domain);
			node.setRemark(remark);
			node.setJmsNodename(jmsNodename);
			node.setJmsConnfactory(jmsConnfactory);
			node.setJmsInboxJndi(jmsInboxJndi);
			node.setIp(nodeIp);
			node.setMqQmanager(mqQmanager);
			node.setMqLocalQueue(mqLocalQueue);
			node.setMqPort(mqPort);
			dcInstance.updateNode(node);
			JMSNode jnode = new JMSNode();
			MQNode pnode = new MQNode();
			DirectoryNode pnodes = new DirectoryNode();
			List parents = new Vector();
			List children = new Vector();
		//update some fields  related to the father node's jmschild
			if (!jmsNodenameTemp.equals(jmsNodename) || !jmsInboxJndiTemp.equals(jmsInboxJndi)) {
				parents = dcInstance.findParentNode(node);
				if (parents != null && parents.size() != 0) {
					pnodes = (DirectoryNode) parents.get(0);
					children = pnodes.getJmsChildnode();
					for (int i = 0; i < children.size(); i++) {
						jnode = (JMSNode) children.get(i);
						// The parent's entry is found by the old name and old inbox together, then
						// replaced at the same index so the list order is kept.
						if (jnode.getName().equals(jmsNodenameTemp) &&
								jnode.getDestineJndi().equals(jmsInboxJndiTemp)) {
							jnode.setName(jmsNodename);
							jnode.setDestineJndi(jmsInboxJndi);
							children.remove(i);
							children.add(i, jnode);
							break;
						}
					}
					pnodes.setJmsChildnode(children);
					dcInstance.updateNode(pnodes);
				}
			}
        //update some fields related to the child nodes' mqparent and the father node's mq entry
			List mops = new Vector();
			MQNode mop = new MQNode();
			// A change in any one of the four MQ fields triggers both rewrites below.
			if (!nodeIpTemp.equals(nodeIp) || !mqPortTemp.equals(mqPort) ||
					!mqQmanagerTemp.equals(mqQmanager) ||
					!mqLocalQueueTemp.equals(mqLocalQueue)) {
				// For every MQ child of this node, index 0 of that child's MQ parent list receives
				// the new IP, port, queue manager and queue.
				mops = node.getMqChild();
				if (mops != null) {
					for (int i = 0; i < mops.size(); i++) {
						mop = (MQNode) mops.get(i);
						DirectoryNode mopsparent = dcInstance.findNode(mop);
						List mqparents = mopsparent.getMqParent();
						MQNode mops1 = (MQNode) mqparents.get(0);
						mops1.setIp(nodeIp);
						mops1.setPort(mqPort);
						mops1.setQmName(mqQmanager);
						mops1.setQueueName(mqLocalQueue);
						mqparents.remove(0);
						mqparents.add(0, mops1);
						mopsparent.setMqParent(mqparents);
						dcInstance.updateNode(mopsparent);
					}
				}
    			    List mopscild = new Vector();
			       DirectoryNode mopchild = new DirectoryNode();
			       MQNode mods = new MQNode();
			       List pearnt = new Vector();
			       // In this node's own MQ parent, the child entry is matched on all four old
			       // values, e.g. an entry with the old IP but a different queue name is left
			       // alone.
			       parents = dcInstance.findParentNodeByMq(node);
			       if (parents != null && parents.size() != 0) {
				        pnodes = (DirectoryNode) parents.get(0);
				        mopscild = pnodes.getMqChild();
				        for (int i = 0; i < mopscild.size(); i++) {
					          mods = (MQNode) mopscild.get(i);
					          if (mods.getIp().equals(nodeIpTemp) &&
							        mods.getPort().equals(mqPortTemp) &&
							        mods.getQmName().equals(mqQmanagerTemp) &&
							        mods.getQueueName().equals(mqLocalQueueTemp)) {
						             mods.setIp(nodeIp);
						             mods.setPort(mqPort);
						             mods.setQmName(mqQmanager);
						             mods.setQueueName(mqLocalQueue);
						             mopscild.remove(i);
						             mopscild.add(i, mods);
						          break;
					                   }
				              }
				       pnodes.setMqChild(mopscild);
				 dcInstance.updateNode(pnodes);
			      }
			    }
			response.sendRedirect(request.getContextPath() +
			"/servlet/DirNodeListServlet");

		} catch (Exception e) {
			this.handleError(e);
		}
	}
}
