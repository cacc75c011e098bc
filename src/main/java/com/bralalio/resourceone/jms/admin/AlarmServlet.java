/*
 * Servlet on ServletBase meant, per its method comments, to show alarm message lists and details.
 * performTask, the ServletBase request hook, has an empty body, and the display methods are empty
 * and not called, so this class adds no request handling.
 */
package com.bralalio.resourceone.jms.admin;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AlarmServlet extends ServletBase {

	/**
	 * 展示报警消息列表
	 */
	public void showAlarmList(){
		
	}
	
	/**
	 * 展示报警消息详情
	 * 
	 */
	public void showAlarDetail(){
		
	}
	
	/* (non-Javadoc)
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void performTask(HttpServletRequest req,
			HttpServletResponse res) throws ServletException,
			IOException {
	}

}
