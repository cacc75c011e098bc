/*
 * Searches the data channel directory for nodes matching a name and a JMS node name. It forwards
 * the matches, together with the submitted search fields, to the node list page.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirNodeFindServlet extends DTBaseServlet{
	public DirNodeFindServlet(){
		super();
	}

	public void performTask(HttpServletRequest request, HttpServletResponse response)
		throws ServletException,IOException{

		String nodeFName=ParamUtils.getParameter(request,"nodeFName");
		String nodeFIP=ParamUtils.getParameter(request,"nodeFIP");
		String domainF=ParamUtils.getParameter(request,"domainF");
		String jmsNodeFname=ParamUtils.getParameter(request,"jmsNodeFname");

		try{
			DCDirectoryManager lManager=DCDirectoryManager.getInstance();
			List nodeList=new Vector();

			DCDirectoryNode findNode=new DCDirectoryNode();

			// Only non-empty fields are copied into the query-by-example node, so a blank field
			// leaves that criterion unset; with both blank, findNodes gets an empty template.
			if(!nodeFName.equals("")){
				findNode.setName(nodeFName);
			}

			if(!jmsNodeFname.equals("")){
				findNode.setJmsNodename(jmsNodeFname);
			}

			nodeList=lManager.findNodes(findNode);

			request.setAttribute("nodeList",nodeList);
			// All four inputs go back as attributes, including nodeFIP and domainF, which are not
			// set on the template. startcount is fixed at 0 for a new result list.
			request.setAttribute("nodeFName",nodeFName);
			request.setAttribute("nodeFIP",nodeFIP);
			request.setAttribute("domainF",domainF);
			request.setAttribute("jmsNodeFname",jmsNodeFname);
			request.setAttribute("startcount",new Integer(0));
			forward(request,response,"/resourceone/dc/dir/DirNodeList.jsp");
		}catch(Exception e){
			e.printStackTrace();
			throw new ServletException(e);
		}
	}
}
