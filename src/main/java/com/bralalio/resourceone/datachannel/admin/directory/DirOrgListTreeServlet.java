package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirOrgListTreeServlet extends DTBaseServlet {

	public DirOrgListTreeServlet() {

	}

	/**
	 * Copies the ParentCnName, ParentDN and Url parameters into request attributes for
	 * DirOrgLeft.jsp. Any exception is printed, and an error status is sent if the response is not yet committed.
	 */
	public void performTask(HttpServletRequest inRequest, HttpServletResponse inResponse) throws ServletException,
			IOException {
		String ParentCnName = ParamUtils.getParameter(inRequest, "ParentCnName");
		String ParentDN = ParamUtils.getParameter(inRequest, "ParentDN");
		String Url = ParamUtils.getParameter(inRequest,"Url");

		try {
			inRequest.setAttribute("ParentCnName", ParentCnName);
			inRequest.setAttribute("ParentDN", ParentDN);
			inRequest.setAttribute("Url",Url);
			
			getServletContext().getRequestDispatcher("/resourceone/directory/DirOrgLeft.jsp").forward(inRequest, inResponse);
		} catch (Exception e) {
			System.out.println("occur exception ="+e.toString());
			if (!inResponse.isCommitted()) {
				inResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

}
