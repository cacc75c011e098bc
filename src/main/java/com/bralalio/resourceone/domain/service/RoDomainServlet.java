/*
 * Answers whether the node named in an LTPA token is accepted, and answers only through the
 * response status. The token comes from the LTPAToken request parameter, and its node code is
 * looked up through RoDomainManager. The status is 1 when a node is found whose status is not 2,
 * and 2 otherwise.
 */
package com.bralalio.resourceone.domain.service;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.domain.manager.RoDomainManager;
import com.bralalio.resourceone.domain.model.RoNode;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.SSOException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoDomainServlet extends ServletBase {

	protected void performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		String LTPATokenValue = req.getParameter("LTPAToken");
		LTPAToken token = null;
		
		try {
			// A token that fails to parse ends the request with status 2 before any lookup is
			// made.
			token = LTPAToken.getInstance(LTPATokenValue);
		} catch (SSOException e) {
			e.printStackTrace();
			//验证失败
			res.setStatus(2);
			return;
		}
		
		String nodeCode=token.getNode();

		RoNode nodeInfo = RoDomainManager.getInstance().findByNode(nodeCode);
		if (nodeInfo != null && nodeInfo.getStatus() != 2) {
			//验证成功
			res.setStatus(1);
		} else {
			//验证失败
			res.setStatus(2);
		}
	}
}
