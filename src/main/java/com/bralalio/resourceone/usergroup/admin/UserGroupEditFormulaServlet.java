/*
 * Opens the rule editor for one user group. It loads the group, parses its stored formula into
 * parts with FormulaHandler, and forwards the id, the decoded name, the raw formula and the parts
 * to the edit page. Both handlers share one connection, which is closed before the forward.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.usergroup.formula.InvalidFormatException;
import com.bralalio.resourceone.usergroup.handler.FormulaHandler;
import com.bralalio.resourceone.usergroup.handler.HandlerException;
import com.bralalio.resourceone.usergroup.handler.UserGroupHandler;
import com.bralalio.resourceone.usergroup.vo.UserGroupVO;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupEditFormulaServlet extends ServletBase
{
	protected void performTask(
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{

		Connection con = null;
		UserGroupVO vo = null;
		ArrayList pieces = null;
		
		try
		{
			con = DBConnectionLocator.getInstance().getConnection(
					"java:comp/env/ResourceOne/DataSource");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		String rdbutton = request.getParameter("rdbutton");
		// The group name arrives URL-encoded. The one-argument decode uses the platform default
		// charset.
		String ugName = URLDecoder.decode(request.getParameter("cnName"));

		UserGroupHandler h = new UserGroupHandler(con);
		try
		{
			vo = h.getUserGroup(Integer.valueOf(rdbutton));

			FormulaHandler fh = new FormulaHandler(con);
			// The stored formula must be parsed before getParts is called, because the parts come
			// from that parse.
			fh.setFormulaAndParse(vo.getFormula());

			pieces = fh.getParts();
		}
		catch (InvalidFormatException e)
		{
			// If setFormulaAndParse rejects the formula, parts stays null and a message asking the
			// user to correct the format is set. The page still gets the raw formula text so it
			// can be fixed.
			request.setAttribute("showMessage", "格式不正确，请纠正后保存！");			
		}
		catch (HandlerException e)
		{
			// Handler failures are rethrown with only their message, so the original exception's
			// stack trace is lost.
			throw new ServletException(e.getMessage());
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

		request.setAttribute("userGroupId", rdbutton);
		request.setAttribute("ugName", ugName);
		request.setAttribute("formula", vo.getFormula());
		request.setAttribute("parts", pieces);
		request.getRequestDispatcher("/resourceone/usergroup/userGroupEditRule.jsp").forward(request, response);
	}
}
