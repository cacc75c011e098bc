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
	 * DirOrgLeft.jsp. Any exception is only printed, and the response is left untouched.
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
			
			forward(inRequest, inResponse, "/resourceone/directory/DirOrgLeft.jsp");
		} catch (Exception e) {
			System.out.println("occur exception ="+e.toString());
		}
	}

}
