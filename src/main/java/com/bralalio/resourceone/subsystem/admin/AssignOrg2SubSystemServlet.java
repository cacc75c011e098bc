/*
 * Prepares the page for assigning one department to a subsystem. A single SubSystemOrgSearchDAO
 * stays set on the factory for two searches: all departments of the subsystem, then, when orgid is
 * given, the same subsystem narrowed to that department. The subsystem record is loaded last, and
 * the JSP gets the results as request attributes.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;
import com.bralalio.resourceone.subsystem.dao.SubSystemOrgSearchDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignOrg2SubSystemServlet extends ServletBase {
	
	public void performTask(HttpServletRequest req, HttpServletResponse rsp)
	    	throws ServletException {
		// 获取数据库连接
		Connection con = null;
		try {
			con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
		} catch (Exception e1) {
			handleError(e1);
			return;
		}
		try {
			// 获取子系统id
			String subSystemId = req.getParameter("subSystemId");
			// 获取部门id
			String orgid = req.getParameter("orgid");	
			
			//得到子系统以及下面的部门
			SubSystemOrgSearchDAO dao = new SubSystemOrgSearchDAO();
			dao.setSubSystemId(Integer.valueOf(subSystemId));
			dao.setSearchType("SEARCH_BY_SUBSYSTEMID");
			
			DAOFactory factory = new DAOFactory(con);
			factory.setDAO(dao);
			req.setAttribute("subSystemOrgs", factory.find());
			
			//如果指定了部门，判断该部门是否已在子系统中
			if (orgid != null) {
				// The factory still holds this same DAO, so changing its org uuid and search type
				// before find is all that switches the query.
				dao.setOrgUuid(orgid);
				dao.setSearchType("SEARCH_BY_SUBSYSTEMID_ORGID");
				List subSystemOrgs = factory.find();
				// Exactly one match means the department is already in the subsystem, and its row
				// is passed on. Zero or several matches lead to loading the department itself as
				// newOrg.
				if (subSystemOrgs.size() == 1) {
					req.setAttribute("subSystemOrg", (SubSystemOrgSearchDAO)subSystemOrgs.iterator().next());
				} else {
					OrgDAO newOrg = new OrgDAO();
					newOrg.setOrguuid(orgid);
					factory.setDAO(newOrg);
					newOrg = (OrgDAO)factory.findByPrimaryKey();
					req.setAttribute("newOrg", newOrg);	
				}
			}			

			// 子系统信息
			SubSystemDAO ss = new SubSystemDAO();
			ss.setSysId(Integer.valueOf(subSystemId));
			factory.setDAO(ss);
			ss = (com.bralalio.resourceone.subsystem.dao.SubSystemDAO) factory
					.findByPrimaryKey();

			req.setAttribute("subSystem", ss);
			// 转向分配部门到子系统页面
			forward(req, rsp,"/resourceone/subsystem/assignOrg2SubSystem.jsp");
		} catch (Exception e) {
			// Catching Exception here also covers a NumberFormatException from a missing or
			// non-numeric subSystemId.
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
