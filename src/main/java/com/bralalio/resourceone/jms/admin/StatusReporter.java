/*
 * ServletBase subclass overriding performTask with an empty body, so it adds no request handling
 * of its own.
 */
package com.bralalio.resourceone.jms.admin;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatusReporter extends ServletBase {
	protected void performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	}
}
