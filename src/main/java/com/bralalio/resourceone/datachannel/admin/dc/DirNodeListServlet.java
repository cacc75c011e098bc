/*
 * Routes data channel directory node actions by the trimmed "way" parameter through nested
 * else-ifs. The actions are listing all nodes, showing one node, preparing the add and modify
 * forms, deleting a node, and paging. Nodes are found through the DCDirectoryManager singleton by
 * the DN in "nodeDN". Delete edits the parent and child nodes before removing the node itself and
 * then redirects to the node list servlet. The other actions forward to JSP pages or redirect.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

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
 *
 * 主要实现对目录节点的列表、查看、删除等操作
 */

public class DirNodeListServlet extends DTBaseServlet{
	public DirNodeListServlet(){
		super();
	}

	public void performTask(HttpServletRequest request, HttpServletResponse response)
		throws ServletException,IOException{
		String way=ParamUtils.getParameter(request,"way").trim();
		// startcount defaults to 0 when absent; it goes to the list page and into the skipPage
		// redirect.
		Integer startCount=ParamUtils.getIntegerParameter(request,"startcount",new Integer(0));

		String DN=ParamUtils.getParameter(request,"nodeDN");

		try{
			DCDirectoryManager lManager=DCDirectoryManager.getInstance();
			List nodeList=new Vector();

			if(way == null ||
			   way.equals("")){
				nodeList=lManager.findAllNode();
				request.setAttribute("nodeList",nodeList);
				request.setAttribute("startcount",startCount);
				forward(request,response,"/resourceone/dc/dir/DirNodeList.jsp");
			}else{
				if(way.equals("nodeInfo")){ //way为nodeinfo 为当前文件中的显示节点信息
					DCDirectoryNode nodeInfo=lManager.findNodeByDN(DN);
					request.setAttribute("nodeInfo",nodeInfo);
					forward(request,response,"/resourceone/directory/DirNodeInfo.jsp");
				}else{
					if(way.equals("addNode")){ //way为addNode 为当前文件中的添加节点操作
						// The add and modify forms both receive the full node list as "nodeList".
						nodeList=lManager.findAllNode();
						request.setAttribute("nodeList",nodeList);
						forward(request,response,"/resourceone/directory/DirNodeAdd.jsp");
					}else{
						if(way.equals("modifyNode")){ //way为ModifyNode 为当前文件中的添加修改节点操作
							nodeList=lManager.findAllNode();
							request.setAttribute("nodeList",nodeList);

							DCDirectoryNode modNode=new DCDirectoryNode();
							// If no DN matches, or the list is empty, modNode remains a blank
							// DCDirectoryNode.
							for(int i=0;i<nodeList.size();i++){
								DCDirectoryNode listNode=(DCDirectoryNode)nodeList.get(i);
								if(listNode.getDN().equals(DN)){
									modNode=listNode;
									break;
								}
							}

							request.setAttribute("modNode",modNode);
							forward(request,response,"/resourceone/directory/DirNodeModify.jsp");
						}else{
							if(way.equals("deleteNode")){ //way为deleteNode为删除节点操作 删除后重定向 到servletNodeList
								DCDirectoryNode delNode=lManager.findNodeByDN(DN); //要删除的节点
								List parentList=new Vector(); //父节点列表
								DCDirectoryNode pNode=new DCDirectoryNode(); //节点的父节点
								List childList=new Vector(); //父节点下的子节点集合列表
								JMSNode cNode=new JMSNode(); //获取父节点下的子节点

								// Only the first parent returned is unlinked. Each entry of its
								// child list is compared by name with the deleted node's JMS node
								// name, and only the first match is removed.
								parentList=lManager.findParentNode(delNode); //找子节点的父节点

								if(parentList != null &&
								   parentList.size() != 0){ //若父节点存在 从父节点child集合列表删除该子节点
									pNode=(DCDirectoryNode)parentList.get(0);
									childList=pNode.getJmsChildnode();

									for(int j=0;j<childList.size();j++){
										cNode=(JMSNode)childList.get(j);
										if(cNode.getName().equals(delNode.getJmsNodename())){
											childList.remove(j);
											break;
										}
									}

									pNode.setJmsChildnode(childList);

									// The parent is saved before the node is deleted, so its
									// stored child list no longer names the node.
									lManager.updateNode(pNode); //更新节点
								}

								childList=delNode.getJmsChildnode();

								if(childList!=null) {
									for(int i=0;i<childList.size();i++){ //若该节点存在子节点 则说明该子节点无父节点 该子节点的父节点集合列表为空
										JMSNode child=(JMSNode)childList.get(i);

										// findNode turns the JMSNode reference from the child list
										// into the stored DCDirectoryNode that updateNode can
										// save.
										DCDirectoryNode childNode=lManager.findNode(child);//查找子节点

										parentList=childNode.getJmsParentnode();

										parentList.clear(); //删除父节点

										childNode.setJmsParentnode(parentList);

										lManager.updateNode(childNode); //更新节点
									}
								}

								// Deletion comes last, after the parent and children are
								// rewritten. It is followed by a redirect rather than a forward,
								// so reloading the browser page requests the list instead of
								// repeating the delete.
								lManager.deleteNode(delNode); //删除节点

								response.sendRedirect(request.getContextPath()+"/servlet/NodeListServlet"); //重定向 到servletNodeList
							}else{
								if(way.equals("skipPage")){
									// Paging only redirects and carries the offset in the query
									// string; startcount 20 gives
									// "/servlet/NodeListServlet?startcount=20".
									response.sendRedirect(request.getContextPath()+"/servlet/NodeListServlet?startcount="+startCount);
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Errors are logged to stdout and passed on to BaseServlet, which shows the common
			// error page.
			System.out.println("occur exception = "+e.toString());
			throw new ServletException(e);
		}
	}
}
