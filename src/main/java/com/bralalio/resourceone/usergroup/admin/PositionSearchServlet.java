/*
 * Backs a two-step position picker, chosen by the task parameter. "searchOrg" finds orgs by name
 * for the org list page. "dispPositions" lists one org's positions together with that org's
 * Chinese name. Any other task shows the bare org list page. Each data task opens its own
 * connection, runs its queries through one DAOFactory, and closes the connection before
 * forwarding.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.usergroup.dao.OrgSearchDAO;
import com.bralalio.resourceone.usergroup.dao.PositionSearchDAO;
import com.bralalio.resourceone.usergroup.vo.SimpleOrgVO;
import com.bralalio.resourceone.usergroup.vo.SimplePositionVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PositionSearchServlet extends ServletBase
{
	protected void performTask(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException
	{
		String task = request.getParameter("task");
		// A missing task is treated as showSearchPage, the same as any unrecognised value.
		if (task == null)
		{
			task = "showSearchPage";
		}
		if (task.equals("searchOrg"))
		{
			searchOrg(request, response);
		}
		else if (task.equals("dispPositions"))
		{
			dispPositions(request, response);
		}
		else
		{
			showSearchPage(request, response);
		}

	}

	protected void searchOrg(HttpServletRequest request,HttpServletResponse response)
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
		String input = request.getParameter("input");

		DAOFactory factory = new DAOFactory(con);
		OrgSearchDAO o = new OrgSearchDAO();
		// The one input string is set as both the Chinese and the English name, so an org can
		// match on either.
		o.setCnName(input);
		o.setEnName(input);

		o.setSearchType("1");
		factory.setDAO(o);
		SimpleOrgVO tmpOrg = new SimpleOrgVO();
		List list = null;
		try
		{
			list = factory.find(tmpOrg);

		}
		catch (DAOException e)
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
		// The list is null if the search failed and handleError returned, so the JSP must cope
		// with a missing simpleOrgs.
		request.setAttribute("simpleOrgs", list);
		request.getRequestDispatcher("/resourceone/usergroup/positionSearch_orgList.jsp").forward(request,response);
	}

	protected void dispPositions(HttpServletRequest request,HttpServletResponse response)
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
		String orgUuid = request.getParameter("orgUuid");
		
		DAOFactory factory = new DAOFactory(con);
		PositionSearchDAO p = new PositionSearchDAO();
		p.setOrgUuid(orgUuid);
		
		p.setSearchType("3");
		factory.setDAO(p);
		SimplePositionVO tmpPosition = new SimplePositionVO();
		List list = null;
		try
		{
			list = factory.find(tmpPosition);
		}
		catch (DAOException e)
		{
			handleError(e);
		}

		// A second query on the same factory and connection fetches the org itself, so its name
		// can head the position list.
		OrgSearchDAO org = new OrgSearchDAO();
		org.setUuid(orgUuid);
		org.setSearchType("3");
		factory.setDAO(org);
	
		try
		{
			Iterator it = factory.find().iterator();
			if (it.hasNext())
			{
				// If no org matches the uuid, org remains the query object built above, and
				// orgName is read from that object. A failure in this lookup is rethrown as
				// ServletException, while a failure in the position search goes to handleError.
				org = (OrgSearchDAO)it.next();
			}
		}
		catch (DAOException e)
		{
			throw new ServletException(e);
		}
		finally
		{
			try
			{
				// The connection is closed only here, after both queries, so the position search
				// must stay ahead of this block.
				con.close();
			}
			catch (SQLException e)
			{
				handleError(e);
			}
		}

		request.setAttribute("orgName", org.getCnName());
		request.setAttribute("simplePositions", list);
		request.getRequestDispatcher("/resourceone/usergroup/positionSearch_dispPosition.jsp").forward(request,response);
	}

	private void showSearchPage(HttpServletRequest request,HttpServletResponse response)
      throws ServletException, IOException
	{
		// This forwards to the same page searchOrg uses, but without any simpleOrgs attribute.
		request.getRequestDispatcher("/resourceone/usergroup/positionSearch_orgList.jsp").forward(request,response);
	}
}
