/*
 * Moves a node under a new JMS parent by saving three nodes in turn: the chosen parent, the old
 * parent, then the node itself. The chosen parent gains a child entry made from the node's JMS
 * name and inbox JNDI. The first node returned by findParentNode loses its matching child entry.
 * The node's parent list and parent DN are then rewritten to point at the chosen parent. Any
 * failure is printed and rethrown as a ServletException.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Moves a node to a new JMS parent. It adds the node to the new parent's children, removes it from
 * the old parent's, then rewrites the node's own parent link.
 */
public class DirJmsNodeUpdateParentServlet extends DTBaseServlet
{
    public void performTask(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,IOException
    {
         String NodeDN = ParamUtils.getParameter(request, "NodeDN").trim();
         String parentName = ParamUtils.getParameter(request, "parentName").trim();
         // The "nodelist" field carries the DN of the parent picked on the update-parent page.
         String parentCurDN = ParamUtils.getParameter(request, "nodelist").trim();
         try
         {
            DCDirectoryManager lManager = DCDirectoryManager.getInstance();
            DCDirectoryNode tempNode = new DCDirectoryNode();
            tempNode = lManager.findNodeByDN(NodeDN);  
            String parentOrgDN = tempNode.getParentDN();//原来的父节点
            //更新新的父节点中子节点信息
            DCDirectoryNode curPNode = lManager.findNodeByDN(parentCurDN);
            JMSNode curNodeJmsNode = new JMSNode();
            // The id is fixed at 0, as for the other JMS link entries built in these servlets.
            curNodeJmsNode.setId(new Integer(0));
            curNodeJmsNode.setName(tempNode.getJmsNodename());
            curNodeJmsNode.setDestineJndi(tempNode.getJmsInboxJndi());
            List childList = curPNode.getJmsChildnode();
            // A parent with no children yet gives null, so a new list is started.
            if (childList == null) childList = new Vector();
            childList.add(curNodeJmsNode);
            curPNode.setJmsChildnode(childList);
            lManager.updateNode(curPNode);
            //更新原有的父节点中子节点信息
            List parentList = lManager.findParentNode(tempNode);
            if (parentList != null && parentList.size() != 0)
            {//父节点存在
                DCDirectoryNode orgPNode = (DCDirectoryNode)parentList.get(0);
                List orgList = orgPNode.getJmsChildnode();
                if (orgList == null) orgList = new Vector();
                // Only the first child entry whose name matches this node's JMS name is removed.
                for (int j = 0;j < orgList.size();j++)
                {
                    JMSNode jmsNode = (JMSNode)orgList.get(j);
                    // If no entry matches, nothing is removed and the old parent is saved with its
                    // list as it was.
                    if (jmsNode.getName().equals(tempNode.getJmsNodename()))
                    {
                        orgList.remove(j);
                        break;
                    }
                }                
                orgPNode.setJmsChildnode(orgList);
                lManager.updateNode(orgPNode);

            }
            //更新当前的节点的信息
         	JMSNode curParentJmsNode = new JMSNode();
            curParentJmsNode.setId(new Integer(0));
            curParentJmsNode.setName(curPNode.getJmsNodename());
            curParentJmsNode.setDestineJndi(curPNode.getJmsInboxJndi());
            List curParentList = new Vector();
            curParentList.add(curParentJmsNode);
            // The parent list is replaced with a single entry, and the parent DN changes to match.
            tempNode.setJmsParentnode(curParentList);
            tempNode.setParentDN(parentCurDN);
            // The node is saved last, after both parents' child lists have been written.
            lManager.updateNode(tempNode);        
            // The redirect carries no "way", so DirJmsNodeServlet shows the node tree.
            response.sendRedirect(request.getContextPath()
                                  + "/servlet/DirJmsNodeServlet");
       }
       catch (Exception e)
       {
          e.printStackTrace();
          // The exception text becomes the ServletException message, and the original is kept as
          // its cause.
          throw new ServletException(e.toString(), e);
       }
    }
}
