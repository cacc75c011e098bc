/*
 * Searches directory nodes by up to four optional filters (name, IP, domain, JMS node name) and
 * renders the matches with DirNodeList.jsp. Only non-empty filter values are copied onto a blank
 * DirectoryNode, which is then passed to findNodes as the search template. The filter values are
 * put back on the request beside the results so the page can show them again, and startcount is
 * set to 0 so the listing begins at the first entry.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirNodeFindServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String nodeFName = ParamUtils.getParameter(request,"nodeFName");
		String nodeFIP = ParamUtils.getParameter(request,"nodeFIP");
		String domainF = ParamUtils.getParameter(request,"domainF");
		String jmsNodeFname = ParamUtils.getParameter(request,"jmsNodeFname");
		try {
			DirectoryManager dcInstance = DirectoryManager.getDcInstance();
			List nodeList = new Vector();
			DirectoryNode node = new DirectoryNode();
			
			// An empty filter leaves its field unset on the template, e.g. a request with only
			// nodeFIP filled puts just the IP on it.
			if (!nodeFName.equals(""))
				node.setName(nodeFName);

			if (!nodeFIP.equals(""))
				node.setIp(nodeFIP);
			
			if(!domainF.equals(""))
				node.setDomain(domainF);

			if(!jmsNodeFname.equals(""))
				node.setJmsNodename(jmsNodeFname);

			nodeList = dcInstance.findNodes(node);
			request.setAttribute("nodeList", nodeList);
			request.setAttribute("nodeFName", nodeFName);
			request.setAttribute("nodeFIP", nodeFIP);
			request.setAttribute("domainF", domainF);
			request.setAttribute("jmsNodeFname", jmsNodeFname);
			request.setAttribute("startcount",new Integer(0));

			String jsp = "/resourceone/directory/DirNodeList.jsp";
			forward(request, response, jsp);

		} catch (Exception e) {
			this.handleError(e);
		}
	}
}
