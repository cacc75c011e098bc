/*
 * Gathers everything the application role list page needs for one application and forwards to
 * applicationrolelist.jsp. It tags the request with an "account" value from the user's id type. It
 * then loads the application's roles ordered by sequenceno, its modules, its module resources and
 * the role-to-resource rights. The two resource lists are flattened into String[n][3] arrays so
 * that the page can match each (module uuid, resource uuid) pair against role uuids. One
 * DAOFactory is reused for every query, and errors are only printed to standard output, in which
 * case nothing is forwarded.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoApplicationAppmoduleModuleSearchDAO;
import com.bralalio.resourceone.application.dao.RoAppmoduleApprolerightModuleresSearchDAO;
import com.bralalio.resourceone.application.dao.RoAppmoduleModuleresSearchDAO;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.application.model.RoApplicationAppmoduleModuleVO;
import com.bralalio.resourceone.application.model.RoAppmoduleApprolerightModuleresVO;
import com.bralalio.resourceone.application.model.RoAppmoduleModuleresVO;
import com.bralalio.resourceone.application.model.RoApproleVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 应用角色列表 */
public class ApplicationRoleListServlet extends ServletBase
{

	/** Creates a new instance of ApplicationRoleListServlet */
	public ApplicationRoleListServlet()
	{
	}

	protected void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException
	{
		Connection connection = null;
		List approles;
		try
		{
			Context.getInstance();
			// The id type is read through toString and then parsed, so a non-numeric value throws
			// NumberFormatException, which is caught by the last catch. Value 3 sets "webmaster"
			// and 2 sets "sysadmin"; any other value leaves "account" unset.
			int idtype = Integer.parseInt((((UserInfo) (getUser(request))).getIdType()).toString());

			if(idtype == 3)
			{
				request.setAttribute("account", "webmaster");
			}
			else if(idtype == 2)
			{
				request.setAttribute("account", "sysadmin");
			}

			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofactory = new DAOFactory(connection);
			// These are raw request parameters with no defaults; a missing appuuid becomes the
			// text "null" through String.valueOf below.
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			// 根据应用的id获得应用的所有角色
			RoApproleDAO approleDAO = new RoApproleDAO();
			// Single quotes are doubled so that the value stays inside the quoted SQL literal,
			// e.g. app'1 gives appuuid='app''1'.
			approleDAO.setWhereClause(" appuuid='" + String.valueOf(appuuid).replace("'", "''") + "'");
			approleDAO.addOrderBy("sequenceno", true);
			daofactory.setDAO(approleDAO);
			// The factory is reused: each setDAO replaces the criteria DAO before the next find,
			// so the order setDAO then find must be kept.
			approles = daofactory.find(new RoApproleVO());

			// 根据应用的id获得应用模块的列表
			RoApplicationAppmoduleModuleSearchDAO appmoduleDAO = new RoApplicationAppmoduleModuleSearchDAO();
			appmoduleDAO.setAppuuid(appuuid);
			daofactory.setDAO(appmoduleDAO);
			List appmodules = daofactory.find(new RoApplicationAppmoduleModuleVO());

			// 根据应用的id获得应用模块功能表
			RoAppmoduleModuleresSearchDAO approleresDAO = new RoAppmoduleModuleresSearchDAO();
			approleresDAO.setAppuuid(appuuid);
			daofactory.setDAO(approleresDAO);
			List modulereslist = daofactory.find(new RoAppmoduleModuleresVO());
			int i = 0;
			// Rows are [module uuid, resource uuid, resource cnname]. The index i advances in the
			// for update after each element, so row i matches the i-th list element. An empty list
			// gives a zero-length array.
			String[][] moduleres = new String[modulereslist.size()][3];
			for(Iterator iter = modulereslist.iterator(); iter.hasNext(); i++)
			{
				RoAppmoduleModuleresVO vo = (RoAppmoduleModuleresVO) iter.next();
				String muuid = vo.getMuuid();
				String resuuid = vo.getResuuid();
				String cnname = vo.getCnname();
				moduleres[i][0] = muuid;
				moduleres[i][1] = resuuid;
				moduleres[i][2] = cnname;
			}

			// 根据应用的id获得应用模块所拥有功能表,下面的第三列对应的是应用角色
			RoAppmoduleApprolerightModuleresSearchDAO approlerightDAO = new RoAppmoduleApprolerightModuleresSearchDAO();
			approlerightDAO.setAppuuid(appuuid);
			daofactory.setDAO(approlerightDAO);
			List approlerightlist = daofactory.find(new RoAppmoduleApprolerightModuleresVO());
			int j = 0;
			// Same layout as moduleres, but column 2 holds the approle uuid that owns the right,
			// so one resource appears once per role granted it.
			String[][] modulerights = new String[approlerightlist.size()][3];
			for(Iterator iter = approlerightlist.iterator(); iter.hasNext(); j++)
			{
				RoAppmoduleApprolerightModuleresVO vo = (RoAppmoduleApprolerightModuleresVO) iter.next();
				String muuid = vo.getMuuid();
				String resuuid = vo.getResuuid();
				String approleuuid = vo.getApproleuuid();
				modulerights[j][0] = muuid;
				modulerights[j][1] = resuuid;
				modulerights[j][2] = approleuuid;
			}
			request.setAttribute("appuuid", appuuid);
			request.setAttribute("appname", appname);
			request.setAttribute("modules", appmodules);
			request.setAttribute("moduleres", moduleres);
			request.setAttribute("roleres", modulerights);
			request.setAttribute("approles", approles);
			// The forward happens only after all attributes are set; any exception above skips it.
			forward(request, response, "/resourceone/application/applicationrolelist.jsp");
		}
		catch(DAOException e)
		{
			// Each catch only prints the message and stack trace; the response is left without a
			// forward or redirect.
			System.out.println("ApplicationRoleListServlet:" + e.getMessage());
			e.printStackTrace();
		}
		catch(ServiceLocatorException e)
		{
			System.out.println("ApplicationRoleListServlet:" + e.getMessage());
			e.printStackTrace();
		}
		catch(IOException e)
		{
			System.out.println("ApplicationRoleListServlet:" + e.getMessage());
			e.printStackTrace();
		}
		catch(Exception e)
		{
			System.out.println("ApplicationRoleListServlet:" + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The connection is never switched out of auto-commit here, so closing it is the
				// only cleanup needed.
				if(connection != null)
				{
					connection.close();
				}
			}
			catch(SQLException e)
			{
				System.out.println("error at closing connection:" + e.getMessage());
			}
		}
	}
}
