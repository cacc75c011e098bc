/*
 * Applies the edit form to an existing directory node found by NodeDN, saves it with updateNode
 * and then shows the node tree page. Name, JMS connection factory, inbox JNDI, JMS name and remark
 * are overwritten. The inbox list is replaced by a single entry built from the JMS inbox JNDI and
 * the MQ local queue.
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

public class DirJmsNodeUpdateServlet extends DTBaseServlet
{
    public void performTask(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,IOException
    {
         // 获得要修改节点名
          String NodeName = ParamUtils.getParameter(request, "Name");
          // The display name is re-decoded from its ISO-8859-1 bytes as GB2312; unlike in the add
          // servlets, the parameters here are not trimmed.
          NodeName= new String(NodeName.getBytes("ISO-8859-1"),"gb2312");
          // 获得要修改节点的DN
          String NodeDN = ParamUtils.getParameter(request, "NodeDN");
          // 获得所属组织域
          String Domain = ParamUtils.getParameter(request, "Domain");
          // 获得JMSNodename
          String JmsNodeName = ParamUtils.getParameter(request, "NodeName")
          + ParamUtils.getParameter(request, "ParentJmsNodeName");
          String JmsConnfactory = ParamUtils.getParameter(request, "JmsConnfactory");
          String JmsInboxJndi = ParamUtils.getParameter(request, "JmsInboxJndi");
          String Remark = ParamUtils.getParameter(request, "Remark");
          //获得mq inbox
          String mqInbox = ParamUtils.getParameter(request, "mqLocalQueue");

          try
          {
            DCDirectoryManager lManager = DCDirectoryManager.getInstance();
          	DCDirectoryNode tempNode = lManager.findNodeByDN(NodeDN);
            //JMSNodename
            String OldJmsNodeName = tempNode.getJmsNodename();
            String OldJmsInboxJndi = tempNode.getJmsInboxJndi();
            tempNode.setName(NodeName);
            tempNode.setJmsConnfactory(JmsConnfactory);
            tempNode.setJmsInboxJndi(JmsInboxJndi);
            // The stored JMS name is the edited short name plus ParentJmsNodeName, the suffix that
            // the updatenode branch of DirJmsNodeServlet sets for the form, so "c" with ".a" is
            // stored as "c.a".
            tempNode.setJmsNodename(JmsNodeName);

            tempNode.setRemark(Remark);
            
            Inbox inbox = new Inbox();
            inbox.setJmsQueue(JmsInboxJndi);
            inbox.setMqQueue(mqInbox);
            
            List inboxs = new ArrayList();
            inboxs.add(inbox);   
            // Any other inboxes the node had are dropped by this replacement.
            tempNode.setInboxs(inboxs);
            lManager.updateNode(tempNode); 

            forward(request, response, "/resourceone/directory/nodeTree.jsp");
          }
          catch(Exception e)
          {
        	  e.printStackTrace();
        	  // The exception is printed and rethrown wrapped, so no page is forwarded to from
        	  // here on failure.
        	  throw new ServletException(e);
          }
    }

   
}
