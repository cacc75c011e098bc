/*
 * Builds a node from request parameters and adds, updates or deletes it through the domain manager
 * according to the "type" parameter. It then forwards to the node list servlet so the page shows
 * the stored nodes after the change. A RuntimeException from the manager, such as a duplicate
 * name, is kept as the request attribute "ssError" and the forward still happens. Earlier
 * failures, such as a bad port, go to handleError instead.
 */
package com.bralalio.resourceone.domain.admin;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.domain.manager.RoDomainManager;
import com.bralalio.resourceone.domain.model.RoNode;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DomainNodeMaintainServlet extends ServletBase {
	
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		LogFactory.getFactory().getInstance("system");
		try {
			String displayname = request.getParameter("displayname");
			String uuid = request.getParameter("tuuid");
			String host = request.getParameter("host");
			String strport = request.getParameter("port");
			// A missing or non-numeric port throws here, before any manager call, and ends in
			// handleError without forwarding.
			int port = Integer.parseInt(strport);
			String protocol = request.getParameter("protocol");
			String type = request.getParameter("type");
			String flag = request.getParameter("flag");
			String nodeName = request.getParameter("nodeName");
			RoNode node = new RoNode();
			node.setName(displayname);
			node.setUuid(uuid);
			node.setHost(host);
			node.setPort(port);
			node.setProtocol(protocol);
			node.setNodeName(nodeName);
			// An absent or empty flag stores status 2; a flag of "1" stores status 1.
			if (flag != null && !flag.equals("")) {
				node.setStatus(Integer.parseInt(flag));
			} else {
				node.setStatus(2);
			}
			RoDomainManager trustManager = RoDomainManager.getInstance();
			try {
				if (type.equalsIgnoreCase("add")) {
					// An add always gets a new UUID, replacing any tuuid sent with the request.
					node.setUuid(new UUID().toString());
					trustManager.add(node);
				}
				// The checks are separate ifs, so a type matching none of them changes nothing and
				// only redisplays the list.
				if (type.equalsIgnoreCase("update")) {
					trustManager.update(node);
				}
				if (type.equalsIgnoreCase("del")) {
					trustManager.delete(node);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				request.setAttribute("ssError", e.getMessage());
			}
			forward(request, response, "/servlet/DomainNodeListServlet");
		} catch (Exception e) {
			handleError(e);
		}
	}
}
