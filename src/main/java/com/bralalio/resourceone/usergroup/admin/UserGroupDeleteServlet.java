/*
 * Deletes the user group whose id arrives in the rdbutton parameter, then redirects to the group
 * list. Handler and close errors go to handleError.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.usergroup.handler.HandlerException;
import com.bralalio.resourceone.usergroup.handler.UserGroupHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupDeleteServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException
	{
		Connection con = null;
		try
		{
			con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		String rdbutton = request.getParameter("rdbutton");
		UserGroupHandler h = new UserGroupHandler(con);
		try
		{
			// A missing or non-numeric rdbutton makes Integer.valueOf throw NumberFormatException.
			// The catch here covers only HandlerException, so that exception leaves the method
			// without the redirect.
			h.deleteUserGroupById(Integer.valueOf(rdbutton));
		}
		catch (HandlerException e)
		{
			handleError(e);
		}
		finally
		{
			try
			{
				con.close();
			}
			catch (SQLException e)
			{
				handleError(e);
			}
		}
		response.sendRedirect(request.getContextPath() + "/servlet/UserGroupListServlet");
	}
}
