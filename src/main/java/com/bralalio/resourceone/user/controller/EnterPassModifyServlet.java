/*
 * Forwards straight to the personal password-change JSP. No data is loaded beforehand, and any
 * failure goes to handleError.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.servlet.ServletBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 响应用户的修改密码操作对应的Servlet
 * 
 */
public class EnterPassModifyServlet extends ServletBase
{

	/**
	 * 页面显示修改密码的Form
	 * 
	 * @param HttpServletRequest
	 *            request HttpServletResponse response
	 */
	protected void performTask( HttpServletRequest request,
			HttpServletResponse response ) throws ServletException, IOException
	{
		try
		{
			// 显示修改密码的Form
			forward( request, response, "/resourceone/user/ModifyPersonPassword.jsp" );
		}
		catch ( Exception e )
		{

			// The only work that can fail here is the forward, for example when the JSP cannot be
			// dispatched.
			handleError( e );

		}
	}
}
