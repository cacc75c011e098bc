/*
 * ServletBase subclass overriding the performTask request hook with an empty body; whatever
 * ServletBase does around that hook, this class itself adds no request processing.
 */
package com.bralalio.resourceone.jms.admin;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeployTreeServlet extends ServletBase {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	protected void performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	}

}
