/*
 * Serves the node-list page and the node actions reached from it, dispatching on the way
 * parameter. With no way, every node is loaded and shown in DirNodeList.jsp starting at
 * startcount. nodeInfo and modifyNode look up one node by nodeDN and forward to a detail or edit
 * page. addNode forwards to the add form with all nodes, and skipPage redirects back here with a
 * new start offset. deleteNode unlinks the node from its JMS and MQ neighbours before deleting it.
 * Each branch catches its own exceptions, passes them to handleError and prints them to standard
 * output.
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

public class DirNodeListServlet extends ServletBase{
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String way = ParamUtils.getParameter(request,"way").trim();
		// startcount defaults to 0 and is handed to the list page as the first entry to display.
		Integer startCount = ParamUtils.getIntegerParameter(request,"startcount",new Integer(0));
		String nodeDN = ParamUtils.getParameter(request,"nodeDN");
		List nodeList = new Vector();
		List treeList = new Vector();
		String jmsnodename = null;
		String parentname = "";
		if(way!=null && !way.equals("")){
			if(way.equals("nodeInfo")){
				try {
					DirectoryManager dcInstance = DirectoryManager.getDcInstance();
						DirectoryNode node = dcInstance.findNodeByDN(nodeDN);
					request.setAttribute("nodeInfo",node);
					String jsp = "/resourceone/directory/DirNodeInfo.jsp";
					forward(request, response, jsp);
				} catch (Exception e) {
					this.handleError(e);
					System.out.println("occur exception = " + e.toString());
				}
			}else if(way.equals("addNode")){
				try{
					DirectoryManager dcInstance = DirectoryManager.getDcInstance();
					List nodes = dcInstance.findAllNode();
					request.setAttribute("nodeList",nodes);
					String jsp = "/resourceone/directory/DirNodeAdd.jsp";
					forward(request,response,jsp);
				}catch (Exception e) {
					this.handleError(e);
					System.out.println("occur exception = " + e.toString());
				}

			}else if(way.equals("modifyNode")){
				try {
					DirectoryManager dcInstance = DirectoryManager.getDcInstance();
					List nodes = dcInstance.findAllNode();
					request.setAttribute("nodeList",nodes);
					DirectoryNode node = null;
					// Linear search by DN. If nothing matches, the request is handled as an error.
					for(int i=0;i<nodes.size();i++){
						DirectoryNode candidate = (DirectoryNode)nodes.get(i);
						if(candidate.getDN().equals(nodeDN)){
							node = candidate;
							break;
						}
					}
					if(node==null){
						throw new Exception("no node found with DN " + nodeDN);
					}
					// split off the own name; the rest is the parent's JMS name
					String[] jmss =StringUtil.split(node.getJmsNodename(),".");
					// Everything after the first piece is kept together with its separator, e.g.
					// if the first piece of "a.b.c" is "a", ParentJmsNodeName becomes ".b.c".
					// DirNodeUpdateServlet appends it to the edited name, so submitting "x" stores
					// "x.b.c".
					parentname = node.getJmsNodename().substring(jmss[0].length());
					request.setAttribute("ParentJmsNodeName",parentname);
					// Only the node's own name goes to the edit page; no updateNode call follows,
					// so the stored node keeps its full name.
					node.setJmsNodename(jmss[0]);
					request.setAttribute("modNode",node);
					String jsp = "/resourceone/directory/DirNodeModify.jsp";
					forward(request, response, jsp);
					return ;
				} catch (Exception e) {
					this.handleError(e);
					System.out.println("occur exception = " + e.toString());
				}
			} else if (way.equals("deleteNode")) {
				try {
					DirectoryManager dcInstance = DirectoryManager.getDcInstance();
					DirectoryNode node = dcInstance.findNodeByDN(nodeDN);
					List parents = new Vector();
					DirectoryNode pnode = new DirectoryNode();
					List children = new Vector();
					JMSNode jnode = new JMSNode();
					parents = dcInstance.findParentNode(node);
					// Only the first JMS parent is used: its child entry whose name equals this
					// node's JMS name is removed, and the parent is saved.
					if(parents!=null&&parents.size()!=0){
						pnode = (DirectoryNode) parents.get(0);
						children = pnode.getJmsChildnode();
						if(children!=null){
							for(int i = 0;i<children.size();i++){
								jnode = (JMSNode)children.get(i);
								if(jnode.getName().equals(node.getJmsNodename())){
									children.remove(i);
									break;
								}
							}
						}
						pnode.setJmsChildnode(children);
						dcInstance.updateNode(pnode);
					}
					// Each JMS child loses all its JMS parent links and is flagged "deletejms"
					// before being saved, so no child keeps pointing at the node being removed.
					List jmschild = node.getJmsChildnode();
					if(jmschild!=null){
						for(int i=0;i<jmschild.size();i++){
							jnode = (JMSNode)jmschild.get(i);
							DirectoryNode childNode = dcInstance.findNode(jnode);
			                List jmsparent = childNode.getJmsParentnode();
							jmsparent.clear();
							childNode.setJmsParentnode(jmsparent);
			                childNode.setFlag("deletejms");
				            dcInstance.updateNode(childNode);
						}
					}
					// MQ children likewise have their whole MQ parent list cleared and are saved.
					List mqchild = node.getMqChild();
					MQNode mop =new MQNode();
					if(mqchild!=null){
						for(int i=0;i<mqchild.size();i++){
							mop = (MQNode)mqchild.get(i);
							DirectoryNode childNode = dcInstance.findNode(mop);
							List mqparent = childNode.getMqParent();
							mqparent.clear();
							childNode.setMqParent(mqparent);
							dcInstance.updateNode(childNode);
						}
					}
					List mparents = new Vector();
					DirectoryNode mpnode = new DirectoryNode();
					List mchildren = new Vector();
					MQNode mnode = new MQNode();
					// On the MQ side, the parent's child entry is matched by IP alone, e.g. the
					// first entry whose IP equals this node's IP is dropped.
					mparents = dcInstance.findParentNodeByMq(node);
					if(mparents!=null&&mparents.size()!=0){
						mpnode = (DirectoryNode) mparents.get(0);
						mchildren = mpnode.getMqChild();
								for(int i = 0;i<mchildren.size();i++){
									mnode = (MQNode)mchildren.get(i);
									if(mnode.getIp().equals(node.getIp())){
										mchildren.remove(i);
										break;
									}
								}
						mpnode.setMqChild(mchildren);
						dcInstance.updateNode(mpnode);
					}
					// The node is deleted only after its neighbours are rewritten, because each
					// parent and child lookup above is made from this node.
					dcInstance.deleteNode(node);
					response.sendRedirect(request.getContextPath() +
							"/servlet/DirNodeListServlet");
				} catch (Exception e) {
					this.handleError(e);
					System.out.println("occur exception = " + e.toString());
				}
			}else if(way.equals("skipPage")){
				try {
					// The redirect carries only startcount, so the next request has no way and
					// falls through to the default listing at that offset.
					response.sendRedirect(request.getContextPath() + 
							"/servlet/DirNodeListServlet?startcount=" + startCount);
				} catch (Exception e) {
					this.handleError(e);
					System.out.println("occur exception = " + e.toString());
				}
			}
			// Every way value ends here, so the listing below runs only when way is empty.
			return;
		}
		try{
			DirectoryManager dcInstance = DirectoryManager.getDcInstance();
			nodeList = dcInstance.findAllNode();
			request.setAttribute("nodeList",nodeList);
			request.setAttribute("startcount", startCount);
			String jsp = "/resourceone/directory/DirNodeList.jsp";
			forward(request,response,jsp);
		}catch (Exception e) {
			this.handleError(e);
			System.out.println("occur exception = " + e.toString());
		}
	}
}
