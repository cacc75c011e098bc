/*
 * ServletBase subclass whose performTask, documented as running the task and throwing servlet or
 * IO exceptions, has an empty body and so adds no request handling.
 */
package com.bralalio.resourceone.jms.admin;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RunTimeMonitor extends ServletBase {
	/**
	 * 执行任务
	 * 
	 * @exception ServletException
	 *                ：Servlet相关异常
	 * @exception IOException
	 *                ：IO异常
	 */
	protected void performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	}
}
