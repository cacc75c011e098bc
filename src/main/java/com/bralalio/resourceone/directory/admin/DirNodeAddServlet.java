/*
 * Handles a node-creation request. It reads the node's name, domain and remark, its JMS settings
 * (node name, connection factory, inbox JNDI) and its MQ settings (IP, queue manager, local queue,
 * port) from the request. It copies them into a new DirectoryNode with a freshly generated UUID
 * and stores that node through the DirectoryManager instance. On success the browser is redirected
 * to DirNodeListServlet, so the next view is the full node list; an exception from creation or
 * redirect goes to handleError instead.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirNodeAddServlet extends ServletBase{
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
        String nodeName = ParamUtils.getParameter(request,"nodeName");
        String domain = ParamUtils.getParameter(request,"domain");
        String remark = ParamUtils.getParameter(request,"remark");
        String jmsNodename = ParamUtils.getParameter(request,"jmsNodename");
        String jmsConnfactory = ParamUtils.getParameter(request,"jmsConnfactory");
        String jmsInboxJndi = ParamUtils.getParameter(request,"jmsInboxJndi");
        String nodeIp = ParamUtils.getParameter(request,"nodeIP");
        String mqQmanager = ParamUtils.getParameter(request,"mqQmanager");
        String mqLocalQueue = ParamUtils.getParameter(request,"mqLocalQueue");
        // The port is read as an Integer, with 0 supplied as the default for this parameter.
        Integer mqPort = ParamUtils.getIntegerParameter(request,"mqPort",new Integer(0));
		try {
			DirectoryManager dcInstance = DirectoryManager.getDcInstance();	
			DirectoryNode node = new DirectoryNode();
			node.setUuid(new UUID().toString());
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
			dcInstance.createNode(node);
			// Redirecting rather than forwarding means a browser reload re-runs the list, not the
			// creation.
			response.sendRedirect(request.getContextPath() + "/servlet/DirNodeListServlet");

		} catch (Exception e) {
			this.handleError(e);
		}
	}
}
