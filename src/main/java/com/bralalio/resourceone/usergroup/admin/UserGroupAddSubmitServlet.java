/*
 * Creates a user group from the add form and then redirects to the group list. The group's flag
 * comes from the logged-in user's id type, and its subsystem id comes from the user. Saving is
 * done by UserGroupHandler over one pooled connection.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.usergroup.handler.HandlerException;
import com.bralalio.resourceone.usergroup.handler.UserGroupHandler;
import com.bralalio.resourceone.usergroup.vo.UserGroupVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupAddSubmitServlet extends ServletBase
{
	private static final Integer TEST_SUBSYSTEM_ID = new Integer(5);

	protected void performTask(	HttpServletRequest request,HttpServletResponse response)
      throws ServletException, IOException
	{
		Connection con = null;

		String flagValue = "";
		try
		{
			con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		UserInfo user = (UserInfo) getUser(request);
		Integer idType = user.getIdType();
		// Id types 3 and 5 map to flag 1 and type 2 maps to flag 0. Only these three types give a
		// string that Integer.valueOf can parse.
		if (idType.intValue() == 3 || idType.intValue() == 5)
		{
			flagValue = "1";
		}
		else if (idType.intValue() == 2)
		{
			flagValue = "0";
		}
		String cnName = request.getParameter("cnName");
		String desc = request.getParameter("desc");
		String state = request.getParameter("select2");
		String formula = request.getParameter("formula");

		UserGroupVO vo = new UserGroupVO();
		// The creation time is the server's current time, not a value taken from the form.
		vo.setCreateTime(new Timestamp(System.currentTimeMillis()));
		vo.setName(cnName);
		vo.setDescription(desc);
		vo.setFlag(Integer.valueOf(flagValue));
		vo.setState(state);
		// The group belongs to the subsystem of the user who creates it.
		vo.setSysId(user.getSysId() );
		vo.setFormula(formula);

		UserGroupHandler h = new UserGroupHandler(con);
		try
		{
			h.addUserGroup(vo);
			con.close();
		}
		catch (HandlerException e)
		{
			handleError(e);
		}
		catch (SQLException e)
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
		// The redirect happens after errors as well, once handleError has returned, so the user
		// lands on the list page in both cases.
		response.sendRedirect(request.getContextPath() + "/servlet/UserGroupListServlet");
	}
	public static void main(String[] args)
	{
		new UserGroupAddSubmitServlet();
	}
}
