/*
 * Prepares the page for assigning applications to a subsystem. It opens one pooled connection and
 * runs three lookups through a single DAOFactory: all applications ordered by serialIndex, the
 * subsystem record for its name, and the subsystem's current application relations. It puts the
 * results and the id into request attributes and forwards to the JSP. The connection is closed in
 * the finally block whatever happens after it was obtained.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.subsystem.dao.AppSystemRelDAO;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignApp2SubSystemServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// 获取数据库连接
		Connection con = null;
		// 获取数据库连接
		try {
			con = DBConnectionLocator.getInstance().getConnection(
					"java:comp/env/ResourceOne/DataSource");
		} catch (Exception e1) {
			handleError(e1);
			// Returning here keeps the finally block below from running with a null connection.
			return;
		}

		try {
			// 获得子系统id
			String subSystemId = request.getParameter("subSystemId");
			// 获得所有的应用
			DAOFactory factory = new DAOFactory(con);
			ApplicationDAO dao = new ApplicationDAO();
			dao.addOrderBy("serialIndex", true);
			factory.setDAO(dao);

			request.setAttribute("apps", factory.find());

			// 显示子系统名字
			SubSystemDAO subsystem = new SubSystemDAO();
			// Integer.valueOf throws NumberFormatException when subSystemId is missing or not
			// numeric. Only DAOException is caught, so that error leaves the method, though
			// finally still closes the connection.
			subsystem.setSysId(Integer.valueOf(subSystemId));
			factory.setDAO(subsystem);
			subsystem = (SubSystemDAO) factory.findByPrimaryKey();
			request.setAttribute("subSystemName", subsystem.getSysName());

			// 设置参数
			request.setAttribute("subSystemId", Integer.valueOf(subSystemId));

			// 已分配到该子系统的应用
			AppSystemRelDAO appSystemRel = new AppSystemRelDAO();
			appSystemRel.setSysId(Integer.valueOf(subSystemId));
			factory.setDAO(appSystemRel);
			List appSystemRels = factory.find();
			request.setAttribute("appSystemRels", appSystemRels);

			// 转向分配应用到子系统页面
			request
					.getRequestDispatcher(
							"/resourceone/subsystem/assignApp2SubSystem.jsp")
					.forward(request, response);
		} catch (DAOException e) {
			handleError(e);
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				handleError(e);
			}
		}
	}
}
