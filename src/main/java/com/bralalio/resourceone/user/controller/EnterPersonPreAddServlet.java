/*
 * Forwards to AddPersonPre.jsp without reading the request or the database. Any exception raised
 * by the forward is passed to handleError.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类名称：EnterPersonPreAddServlet
 * 类描述：进入增加用户页面
 */
public class EnterPersonPreAddServlet extends ServletBase
{
	/**
	 * 
	 * 功能描述：进入增加用户页面
	 *@param request
	 *@param response
	 *@throws ServletException
	 *@throws IOException
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void performTask(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		try
		{
			forward(request, response, "/resourceone/user/AddPersonPre.jsp");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		
	}
}
