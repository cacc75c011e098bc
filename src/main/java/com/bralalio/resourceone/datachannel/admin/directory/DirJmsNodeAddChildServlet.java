/*
 * Creates a child JMS node under an existing directory node and links the two in both directions.
 * The parent is looked up by the ParentDN parameter. The new node gets that parent as its one JMS
 * parent entry and a single inbox, and is stored with createNode. Only after that succeeds is the
 * parent's JMS child list extended and saved with updateNode, and the browser is redirected to
 * DirJmsNodeServlet. A failure puts the exception message in the CustomErr request attribute and
 * forwards to the common error page.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.Inbox;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirJmsNodeAddChildServlet extends DTBaseServlet
{
    public void performTask(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,IOException
    {
        // 获得父节点DN
        String ParentDN = ParamUtils.getParameter(request, "ParentDN").trim();
        String flag = ParamUtils.getParameter(request, "flag").trim();
        String NodeDN = "";
        // 获得节点名称
        String NodeName = ParamUtils.getParameter(request, "Name").trim();
        // The parameter text is turned back into its ISO-8859-1 bytes and decoded as GB2312, so
        // the display name is rebuilt from the raw bytes the request carried.
        NodeName= new String(NodeName.getBytes("ISO-8859-1"),"gb2312");
        // 获得JMSInbox JNDI
        String JmsInboxJndi = ParamUtils.getParameter(request, "JmsInboxJndi")
                .trim();
        //获得mq inbox
        String mqQuque = ParamUtils.getParameter(request, "mqLocalQueue")
        .trim();
        // 获得JMSNodename
        String JmsNodeName = (ParamUtils.getParameter(request, "NodeName")
                .trim()
                + ParamUtils.getParameter(request, "ParentJmsNodeName"))
                .toString();
        if(flag.equals("0"))
        {
            NodeDN = ParamUtils.getParameter(request, "nodelist").trim();
        }
        try
        {
            DCDirectoryManager lManager = DCDirectoryManager.getInstance();
            // 处理父节点
            DCDirectoryNode CurParentNode = new DCDirectoryNode();
            CurParentNode = lManager.findNodeByDN(ParentDN);
            JMSNode jmsPNode = new JMSNode();
            // The parent reference carries id 0 and the parent's JMS name and inbox JNDI; it
            // becomes the only entry of the new node's JMS parent list.
            jmsPNode.setId(new Integer(0));
            jmsPNode.setName(CurParentNode.getJmsNodename());
            jmsPNode.setDestineJndi(CurParentNode.getJmsInboxJndi());
            List CurParentList = new Vector();
            CurParentList.add(jmsPNode);
            // 处理本节点
            DCDirectoryNode tempNode = new DCDirectoryNode();
            boolean opFlag = true;
            tempNode.setParentDN(ParentDN);
            tempNode.setName(NodeName);
            
            Inbox inbox = new Inbox();
            inbox.setJmsQueue(JmsInboxJndi);
            inbox.setMqQueue(mqQuque);
            
            List inboxs = new ArrayList();
            inboxs.add(inbox);
            tempNode.setInboxs(inboxs);
            
            // Each child gets a fresh UUID, unlike the root, which always gets the fixed text set
            // in DirJmsNodeAddRootServlet.
            tempNode.setUuid(new UUID().toString());
            tempNode.setJmsInboxJndi(JmsInboxJndi);
            // The JMS name is the short name with the parent part appended: DirJmsNodeServlet sets
            // ParentJmsNodeName to "." plus its jms parameter, so NodeName "b" with ".a" is stored
            // as "b.a".
            tempNode.setJmsNodename(JmsNodeName);
            tempNode.setJmsParentnode(CurParentList);
            try{
                lManager.createNode(tempNode);
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
                request.setAttribute("CustomErr",e1.getMessage());//获得异常信息
                getServletContext()
                    .getRequestDispatcher(
                        "/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(
                        request, response);
                // Clearing the flag skips the parent update and the redirect, so the parent never
                // lists a node that was not created and no second response is started after the
                // forward.
                opFlag = false;
            }
            if (opFlag)
            {
                List childList = CurParentNode.getJmsChildnode();
                JMSNode jmsCNode = new JMSNode();
                jmsCNode.setId(new Integer(0));
                jmsCNode.setName(tempNode.getJmsNodename());
                jmsCNode.setDestineJndi(tempNode.getJmsInboxJndi());
                // A parent with no children yet has no list, so a new Vector is made before the
                // entry is added.
                if (childList == null)
                {
                    childList = new Vector();
                }
                childList.add(jmsCNode);
                CurParentNode.setJmsChildnode(childList);
                // The whole parent node is saved again with the extended child list; the redirect
                // then moves the browser to the directory servlet's URL, so reloading the page
                // does not create the node a second time.
                lManager.updateNode(CurParentNode);
                response.sendRedirect(request.getContextPath()
                        + "/servlet/DirJmsNodeServlet");
            }

        }
        catch (Exception e)
        {
        	e.printStackTrace();
            System.out.println("e=" + e.toString());
            // A forward on a committed response throws IllegalStateException, so the error page is
            // shown only when nothing has been sent yet, for example not after the redirect or
            // after the inner error forward.
            if (!response.isCommitted())
            {
                request.setAttribute("CustomErr", e.getMessage());//获得异常信息
                getServletContext()
                    .getRequestDispatcher(
                        "/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(
                        request, response);
            }
        }

    }

    
}
