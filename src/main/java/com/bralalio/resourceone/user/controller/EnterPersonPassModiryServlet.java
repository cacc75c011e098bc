/*
 * Forwards the request unchanged to ModifyPersonPassword.jsp without loading any data, and passes
 * any failure to handleError.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnterPersonPassModiryServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			forward(request, response,
					"/resourceone/user/ModifyPersonPassword.jsp");
		} catch (Exception e) {
			handleError(e);
		}
	}
}
