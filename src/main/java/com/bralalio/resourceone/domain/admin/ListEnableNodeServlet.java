/*
 * Probes each known node over HTTP and forwards the ones that answer as enabled to the
 * enabled-nodes JSP as the request attribute "list". Each probe POSTs to the node's service name
 * followed by /RoDomainServlet, with the LTPA token from the incoming request in the query string.
 * The entry whose nodeName equals the local node name is left out. A node that cannot be reached,
 * or whose probe throws, is dropped silently.
 */
package com.bralalio.resourceone.domain.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.domain.manager.RoDomainManager;
import com.bralalio.resourceone.domain.model.RoNode;
import com.bralalio.resourceone.sso.LTPAToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListEnableNodeServlet extends ServletBase {
	
	protected void performTask(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		List list = RoDomainManager.getInstance().findAllNodes();
		List enableNodeList = new ArrayList();
		URL urlToTest = null;
		HttpURLConnection con = null;
		int rCode = 0;
		for (int i = 0; i < list.size(); i++) {
			RoNode node = (RoNode) list.get(i);
			try {
				StringBuffer url = new StringBuffer();
				url.append(node.getServiceName());
				url.append("/RoDomainServlet?LTPAToken=");
				url.append(LTPAToken.getInstance(request).toUrl());
				urlToTest = new URL(url.toString());
				con = (HttpURLConnection) urlToTest.openConnection();
				con.setRequestMethod("POST");
				// getResponseCode sends the request and waits for the remote answer, so nodes are
				// probed one after another.
				rCode = con.getResponseCode();
				// the remote domain servlet answers with status 1 when the node is enabled
				if (rCode == 1) {
					// Only nodes that answered 1 reach this point. A node named like the local
					// node is left out, so the list shows only the other nodes.
					String nodeName = SysConfigManager.getInstance().getDeployConfig().getLocalConfig().getNodeName();
					if (!nodeName.equals(node.getNodeName()))
						enableNodeList.add(node);
				}
			} catch (Exception e) {
			} finally {
				// This runs whether or not the probe succeeded. Resetting con to null keeps a
				// later failure before openConnection from disconnecting the previous node's
				// connection again.
				if (con != null) {
					con.disconnect();
					con = null;
				}
			}
		}
		request.setAttribute("list", enableNodeList);
		forward(request, response,"/resourceone/domain/enableNodes.jsp");
	}
	
	/**
	 * Returns true when the local host's address equals the client's remote address, and false if
	 * the local host cannot be resolved.
	 */
	private boolean isLocal(HttpServletRequest req){
        try {
            if(InetAddress.getLocalHost().getHostAddress().equals(req.getRemoteAddr())){
                return true;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return false;
    }
}
