/*
 * Creates the root JMS node from the form fields and then shows the node tree page. The root takes
 * its JMS name directly from NodeName with no parent suffix and has no parent DN. It is given one
 * inbox pairing the JMS inbox JNDI with the MQ local queue.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.Inbox;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirJmsNodeAddRootServlet extends DTBaseServlet
{
    public void performTask(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,IOException
    {
     // 获得节点名称
        String NodeName = ParamUtils.getParameter(request, "Name").trim();
        // As in the add child servlet, the display name is re-decoded from its ISO-8859-1 bytes as
        // GB2312.
        NodeName= new String(NodeName.getBytes("ISO-8859-1"),"gb2312");
        // 获得JMSNodename
        String JmsNodeName = ParamUtils.getParameter(request, "NodeName").trim();
        String JmsConnfactory = ParamUtils.getParameter(request, "JmsConnfactory").trim();
        String JmsInboxJndi = ParamUtils.getParameter(request, "JmsInboxJndi")
                .trim();  
        //获得mq inbox
        String mqLocalQueue = ParamUtils.getParameter(request, "mqLocalQueue")
        		 .trim(); 
        String Remark = ParamUtils.getParameter(request, "Remark").trim();
        try
        {
        	DCDirectoryManager lManager = DCDirectoryManager.getInstance();
            DCDirectoryNode rootNode = new DCDirectoryNode();  
            rootNode.setName(NodeName);
            rootNode.setJmsConnfactory(JmsConnfactory);
            Inbox inbox = new Inbox();
            inbox.setJmsQueue(JmsInboxJndi);
            inbox.setMqQueue(mqLocalQueue);
            List inboxs = new ArrayList();
            inboxs.add(inbox);
            // The inbox list holds only this entry, and the inbox JNDI is also kept in its own
            // field just below.
            rootNode.setInboxs(inboxs);
            
            rootNode.setJmsInboxJndi(JmsInboxJndi);
            rootNode.setJmsNodename(JmsNodeName);
            rootNode.setRemark(Remark);
            // The uuid is the fixed text "rootjmsnode"; DirJmsNodeServlet drops nodes whose DN
            // contains that text from its child candidates, so the root is never offered as a
            // child.
            rootNode.setUuid("rootjmsnode");
            lManager.createNode(rootNode);
            forward(request, response, "/resourceone/directory/nodeTree.jsp");
        }
        catch(Exception e)
        {
        	// On failure the trace is printed and the error is passed on to BaseServlet, which shows
        	// the common error page.
        	e.printStackTrace();
        	throw new ServletException(e);
        }
        
    }

  
}
