/*
 * Serves the admin pages of the JMS node directory by dispatching on the "way" parameter. Most
 * branches load nodes from DCDirectoryManager and put them in request attributes for a JSP form.
 * The deletenode, updateOrgNode and generateNode branches also change stored data before
 * forwarding. Names built by the add child servlet join a short name with a dot-prefixed parent
 * part, so several branches split on "." and use the first segment as the short name. removeChild
 * serves the parent change form by dropping a node's descendants from the list of candidates.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.LocalConfFileManager;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirJmsNodeServlet extends DTBaseServlet
{
    public void performTask(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,IOException
    {
    System.out.println("===============DirJmsNodeServlet================");
         String DN = ParamUtils.getParameter(request, "NodeDN").trim();
         String jmsNodeName = ParamUtils.getParameter(request, "jms").trim();
         // way picks the action; jms is read by the addchild, updatenode and generateNode
         // branches, and NodeDN by every branch except addroot and generateNode.
         String way = ParamUtils.getParameter(request, "way").trim();
        List nodeList = new Vector();
        List childJMSList = new Vector();
        List childNameList = new Vector();
        String[] tempString = null;
        String tempName = "";
        try
        {
            DCDirectoryManager lManager = DCDirectoryManager.getInstance();
            // An empty way shows the node tree; a non-empty value that matches no branch reaches
            // no forward in this method.
            if (way != null && !way.equals("")){
            if(way.equals("addroot"))//添加根节点
            {
                // Only the form is shown here; DirJmsNodeAddRootServlet does the creation.
                forward(
                            		request,
                                    response,
                                    "/resourceone/directory/DirJmsNodeAddRoot.jsp");
            }
            else{ 
            if (way.equals("addchild")){//添加不同域的子节点
            	nodeList = lManager.findAllNode();//nodeList里放了所有的节点
                // The copy is taken before the loop below removes entries from nodeList, so the
                // page still gets every node as allNode.
                List allList = new Vector();//得到所有节点的元素
                allList.addAll(nodeList);
                //去掉已有父节点的节点和根节点
                for (int i = 0;i < nodeList.size();i++){
                    DCDirectoryNode tempNode = (DCDirectoryNode) nodeList.get(i);
                    if ((tempNode.getJmsParentnode() != null && tempNode.getJmsParentnode().size() != 0)){
                        // Stepping i back after a removal makes the next pass read the element
                        // that slid into slot i; with [A, B] and A removed, i returns to 0 and B
                        // is checked.
                        nodeList.remove(i);
                        i--;
                    }
                    else if (tempNode.getDN().indexOf("rootjmsnode") >= 0)
                    {
                        // Nodes whose DN contains "rootjmsnode", the fixed uuid the add root
                        // servlet gives the root, are removed as well, leaving only parentless
                        // non-root nodes as candidates.
                        nodeList.remove(i);
                        i--;
                    }
                }
                //得到这个节点的子节点信息
                childJMSList = lManager.findNodeByDN(DN).getJmsChildnode();
                if(childJMSList != null && childJMSList.size() != 0)
                {
	                for (int j = 0;j < childJMSList.size();j++)
	                {
	                    JMSNode tempNode = (JMSNode)childJMSList.get(j);
	                    // Only the first dot segment of each child's JMS name is passed on, so
	                    // "b.a" becomes "b".
	                    tempString = StringUtil.split(tempNode.getName(), ".");
	                    tempName = tempString[0];
	                    childNameList.add(tempName);
	                }
                }                
                request.setAttribute("nodeList",nodeList);
                request.setAttribute("ParentDN",DN);
                request.setAttribute("childJMSList",childNameList);
                // The dot is included because DirJmsNodeAddChildServlet appends ParentJmsNodeName
                // straight to the short name: "b" with ".a" gives "b.a".
                request.setAttribute("ParentJmsNodeName","." +jmsNodeName);
                request.setAttribute("allNode",allList);
                forward(
                        request,
                        response,
                        "/resourceone/directory/DirJmsNodeAddChild.jsp");
            }
            else {
                if (way.equals("updateparent")){//更换父节点
		            nodeList = lManager.findAllNode();//nodeList里放了所有的节点
		            DCDirectoryNode tempNode = new DCDirectoryNode();//这个节点为选中的节点
		            // The loop stops at the node whose DN matches; with no match, tempNode is left
		            // as the last node read.
		            for (int i = 0;i < nodeList.size();i++)
		            {
		                tempNode = (DCDirectoryNode)nodeList.get(i);
		                if (tempNode.getDN().equals(DN))
		                {
		                    break;
		                }
		            }
		            List parentList = tempNode.getJmsParentnode();
		            // Reads the first entry of the node's JMS parent list, so this branch needs a
		            // node that has a parent.
		            String parentName = ((JMSNode)parentList.get(0)).getName();
		            request.setAttribute("parentName",parentName);
		            // Descendants are taken out of the list so the form never offers them as the
		            // new parent; the node itself stays in the list.
		            removeChild(tempNode,nodeList);
		            request.setAttribute("nodeList",nodeList);
		            request.setAttribute("NodeDN",DN);
		            forward(
		                        	request,
		                            response,
		                            "/resourceone/directory/DirJmsNodeUpdateParent.jsp");
                }
                else {
                    if(way.equals("nodeinfo"))//节点的详细信息
                    {
                        //获得节点信息
                        DCDirectoryNode nodeInfo = lManager.findNodeByDN(DN);
                        request.setAttribute("nodeInfo",nodeInfo);
                        forward(
	                                	request,
	                                    response,
	                                    "/resourceone/directory/DirJmsNodeInfo.jsp");
                    }
                    else
                    {       
                    if(way.equals("updatenode")){//更新节点信息
		                nodeList = lManager.findAllNode();//nodeList里放了所有的节点
		                DCDirectoryNode nodeInfo = new DCDirectoryNode();//这个节点为选中的节点
		                for (int i = 0;i < nodeList.size();i++)
		                {
		                    nodeInfo = (DCDirectoryNode)nodeList.get(i);
		                    if (nodeInfo.getDN().equals(DN))
		                    {
		                        break;
		                    }
		                }
		                tempString = StringUtil.split(nodeInfo.getJmsNodename(),
		                        ".");
		                // The short name goes to the form only; this branch never calls
		                // updateNode, so the stored name keeps its suffix.
		                nodeInfo.setJmsNodename(tempString[0]);
		                childJMSList = lManager.findNodeByDN(DN).getJmsChildnode();
		                if(childJMSList != null && childJMSList.size() !=0)
		                {
			                for (int j = 0;j < childJMSList.size();j++)
			                {
			
			                    JMSNode tempNode = (JMSNode)childJMSList.get(j);
			                    if (!tempNode.getName().equals(nodeInfo
			                            .getJmsNodename()))
			                    {
			                        tempString = StringUtil.split(tempNode
			                                .getName(), ".");
			                        tempName = tempString[0];
			                        childNameList.add(tempName);
			                    }
			                }
		                }
		                tempString = StringUtil.split(jmsNodeName, ".");
		                request.setAttribute("nodeInfo",nodeInfo);
		                request.setAttribute("nodeList",nodeList);
		                request.setAttribute("childList",childJMSList);
		                request.setAttribute("ParentJmsNodeName",
		                        jmsNodeName.substring(tempString[0].length()));
                	
			            forward(
			                            request,
			                            response,
			                            "/resourceone/directory/DirJmsNodeUpdate.jsp");
                    }
	                else
	                {
	                  if(way.equals("deletenode")){//删除节点
                        DCDirectoryNode delNode = new DCDirectoryNode();//这个节点为选中的节点
                        delNode = lManager.findNodeByDN(DN);                        
                        List parentList = new Vector();
                        List childList = new Vector();
                        int rootflag = 0;
                        // Only the first parent found is unlinked, by removing the first child
                        // entry whose name equals the node's JMS name; the parent is saved before
                        // the node itself is deleted.
                        parentList = lManager.findParentNode(delNode);
                        if (parentList != null && parentList.size() != 0)
                        {
                            DCDirectoryNode parentNode = (DCDirectoryNode)parentList.get(0);
                            childList = parentNode.getJmsChildnode();
                            for (int i = 0;i < childList.size();i++)
                            {
                                JMSNode node = (JMSNode)childList.get(i);
                                if (node.getName().equals(delNode.getJmsNodename()))
                                {
                                    childList.remove(i);
                                    break;
                                }
                            }
                            parentNode.setJmsChildnode(childList);
                            lManager.updateNode(parentNode);
                            rootflag = 1;
                        }
                        
                        List delList = new Vector();                            
			                lManager.deleteNode(delNode);
		             	  	forward(
		                            request,
		                            response,
		                            "/resourceone/directory/nodeTree.jsp");
	                  }
	                  else if (way.equals("deployOrg")||way.equals("updateOrgNode")){//组织部署到节点
	                	   
	                	   if (way.equals("deployOrg"))
	                	   {//进入部署页面,读取节点中已有的组织
	                	       DCDirectoryNode nodeInfo = lManager.findNodeByDN(DN);
	                	       List orgs = nodeInfo.getOrgs();
	                	       request.setAttribute("orgs",orgs);
	                	   }
	                	   else if (way.equals("updateOrgNode"))
	                	   {
	                	       //更新组织到节点
	                	       DCDirectoryNode nodeInfo = lManager.findNodeByDN(DN);
	                	       // The organisation name is decoded from its ISO-8859-1 bytes as
	                	       // GBK, as is the orgs list below.
	                	       String orgName = new String(ParamUtils.getParameter(request, "orgName").getBytes("ISO-8859-1"),"GBK");
		                       String orgCode = ParamUtils.getParameter(request, "orgCode");
		                       String str = "";
		                       String orgStr = "";
		                       if (!orgCode.equals(""))
		                    	   orgStr = orgName + "#" + orgCode;
		                       // orgs holds "name#code" entries each ending in ";", and the new
		                       // entry is appended with no separator added, so "A#01;" plus "B"
		                       // and "02" gives "A#01;B#02". An empty orgCode adds nothing, and
		                       // the list is stored as received.
		                       str = new String(ParamUtils.getParameter(request, "orgs").getBytes("ISO-8859-1"),"GBK") + orgStr;
		                        String[] orgs = StringUtil.split(str,";");
		                        List orgList = new ArrayList();
		                        if (orgs != null && orgs.length > 0)
		                        {
		                            for (int i = 0; i < orgs.length; i++)
		                            {
		                            	try
		                            	{
		                                    DirectoryOrg org = new DirectoryOrg(); 
		                                    String[] orgInfo = StringUtil.split(orgs[i],"#");
		                                    org.setName(orgInfo[0]);
		                                    // An entry without a "#" part has no second element,
		                                    // and the ArrayIndexOutOfBoundsException it raises is
		                                    // caught, so only that entry is dropped.
		                                    org.setOrgCode(orgInfo[1]);
		                                    orgList.add(org);
		                            	}
		                            	catch(ArrayIndexOutOfBoundsException e1)
		                            	{ e1.printStackTrace();
		                            	} 
		                            }
		                        }
		                        
		                        //update nod      
		                        nodeInfo.setOrgs(orgList);
		                        // The new list replaces the node's organisations; it is then read
		                        // back through findNodeByDN, so the page shows what the manager
		                        // stored.
		                        lManager.updateNode(nodeInfo);
		                        //read orgs to jsp
		                        orgList = lManager.findNodeByDN(DN).getOrgs();
		                        request.setAttribute("orgs",orgList);
	                	   } 
                       // Both the deployOrg and the updateOrgNode paths end on the same
                       // organisation page.
                       forward(
                                  request,
                                  response,
                                  "/resourceone/directory/orgToNode.jsp");	                    
	                	
	                }
	                else
	                {
	                	//生成本地树
	                    if (way.equals("generateNode"))
	                    	{
	                    	JMSNode jNode=new JMSNode();
	                    	jNode.setName(jmsNodeName);
	                    	
	                    	// The node is found by JMS name alone, through a JMSNode that carries
	                    	// only the name.
	                    	DCDirectoryNode node=lManager.findNode(jNode);
	                        
	                    	LocalConfFileManager.createNode(node);
	                    	
	                    	// The current node is reloaded only after the local configuration has
	                    	// been written from the found node.
	                    	DCDirectoryManager.reloadCurrentNode();
	                    	
	                    	 forward(
			                            request,
			                            response,
			                            "/resourceone/directory/nodeTree.jsp");
	                    	}
	                }
        		}
        		}
                }
            }
            }
            
            }
            else{
            	forward(
                        request,
                        response,
                        "/resourceone/directory/nodeTree.jsp");
            }

           
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Exceptions from every branch are printed and rethrown wrapped in a ServletException.
            throw new ServletException(e);
        }
    }

    /**
     * Recursively removes from inList every node reachable through inNode's JMS child entries,
     * matching entries to nodes by JMS name. For each child entry, the first node with that name
     * is removed and then searched in turn, so A with child b, whose child is c, loses both b and
     * c. Removing before recursing means a node already taken out cannot be matched again, so a
     * loop of names ends. Nodes with no JMS name never match.
     */
    protected void removeChild(DCDirectoryNode inNode,List inList)
    {
        List childList = inNode.getJmsChildnode();
        if (childList != null)
        {
            for (int i = 0;i < childList.size();i++)
            {
                JMSNode temp = (JMSNode)childList.get(i);
                for (int j = 0;j < inList.size();j++)
                {
                    DCDirectoryNode lNode = (DCDirectoryNode)inList.get(j);
                    if ((lNode.getJmsNodename() != null) && (lNode.getJmsNodename().equals(temp.getName())))
                    {
                        inList.remove(lNode);
                        removeChild(lNode,inList);
                        break;
                    }

                }

            }
        }

    }
}
