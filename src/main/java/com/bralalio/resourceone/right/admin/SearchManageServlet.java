/*
 * Redirects a search request to the list servlet chosen by the searchway code, passing orgid on as
 * orguuid; "KB1" goes to RightPersonListServlet, "KB11" to AssignRole2OrgServlet and "KB3" to
 * PositionListServlet.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.servlet.ServletBase;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchManageServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		try {
			String searchway = request.getParameter("searchway");
			String orgid = request.getParameter("orgid");

			String sURL = "";
			// An empty, missing or unmatched searchway leaves sURL empty, so the redirect targets
			// the bare context path. Example: searchway KB3 and orgid X give contextPath +
			// "/servlet/PositionListServlet?orguuid=X".
			if ((searchway != null) && (!searchway.equals(""))) {
				if (searchway.equals("KB1")) {
					sURL = new StringBuffer().append("/servlet/RightPersonListServlet?orguuid=").append(orgid).toString();
				}
				if (searchway.equals("KB11")) {
					sURL = new StringBuffer().append("/servlet/AssignRole2OrgServlet?orguuid=").append(orgid).toString();
				}
				if (searchway.equals("KB3")) {
					sURL = new StringBuffer().append("/servlet/PositionListServlet?orguuid=").append(orgid).toString();
				}
			}
			response.sendRedirect(new StringBuffer().append(request.getContextPath()).append(sURL).toString());

		} catch (Exception e) {
			handleError(e);
		}
	}
}
