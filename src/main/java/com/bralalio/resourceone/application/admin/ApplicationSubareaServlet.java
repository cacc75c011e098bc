/*
 * Lists all application groups ordered by gorder ascending, stores them as "appgroups" and
 * forwards to appGroupList.jsp. Any failure goes to handleError. The connection is closed through
 * CommonUtils in finally, after which CommonUtils.finalHandle is called whether the forward or
 * handleError ran.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.AppGroupDAO;
import com.bralalio.resourceone.application.model.AppGroupVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 应用分组列表 */
public class ApplicationSubareaServlet extends ServletBase
{

	/** Creates a new instance of ApplicationSubareaServlet */
	public ApplicationSubareaServlet()
	{
	}

	public void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException
	{
		Connection con = null;

		try
		{
			con = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(con);
			AppGroupDAO dao = new AppGroupDAO();
			factory.setDAO(dao);
			dao.addOrderBy("gorder", true);
			AppGroupVO vo = new AppGroupVO();
			List appgroups = factory.find(vo);

			request.setAttribute("appgroups", appgroups);
			forward(request, response, "/resourceone/application/appGroupList.jsp");
		}
		catch(Exception e)
		{
			handleError(e);
		}
		finally
		{
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();
		}
	}
}
