package com.bralalio.resourceone.datachannel.admin.base;

import com.bralalio.resourceone.datachannel.admin.base.user.User;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class DTBaseServlet extends BaseServlet {
    public DTBaseServlet() {
    }
    public boolean checkLogin(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	// Read from init parameters only, so a request cannot change it. Only the exact text "true"
	// enables the login check.
	String mustlogin = getParameter(request, "mustlogin", false, true, false,
	        null);
	if (mustlogin != null && mustlogin.equals("true")) {
		User user = getUser(request, response);
		if (user == null) {
			request.setAttribute("CustomErr", "未登录或登录已失效，请重新登录系统。");
			forward(request, response, "/platform/dt/jsp/error/CustomErr.jsp");
			// Returning false makes BaseServlet skip performTask after this forward.
			return false;
		} else {
			return true;
		}
	} else {
		return true;
	}
}

public boolean checkRight(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	// An absent roleString means no role check. Roles are separated by '|', and any one match is
	// enough, for example "admin|auditor".
	String rightString = getParameter(request, "roleString", false, true,
	        false, null);
	if (rightString != null) {
		User user = getUser(request, response);
		if (user == null) {
			request.setAttribute("CustomErr", "未登录或登录已失效，请重新登录系统。");
			forward(request, response, "/platform/dt/jsp/error/CustomErr.jsp");
			return false;
		} else {
			boolean hasRight = false;
			Vector roleNames = StringUtil
			        .getElementsInStringEx(rightString, '|');
			for (int i = 0; i < roleNames.size(); i++) {
				if (user.hasRole((String) roleNames.elementAt(i))) {
					hasRight = true;
					break;
				}
			}
			if (hasRight) {
				return true;
			} else {
				request.setAttribute("CustomErr", "没有相应的操作权限。");
				forward(request, response, "/platform/dt/jsp/error/CustomErr.jsp");
				return false;
			}
		}
	} else {
		return true;
	}
}


    /**
     * checkLogin and checkRight treat a null user as not logged in.
     */
    public User getUser(HttpServletRequest request,
			HttpServletResponse response) {
	request.getSession(true);
	User user = null;

	return user;
    }
}
