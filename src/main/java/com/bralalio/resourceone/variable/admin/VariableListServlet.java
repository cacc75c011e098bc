/*
 * Reads system variables through VariableDAO, using an empty VariableVO as the criteria. It puts
 * the result on the request as vlist and forwards to variableList.jsp. The add and update servlets
 * forward here on a duplicate name, and their msg attribute rides along to the same JSP.
 */
package com.bralalio.resourceone.variable.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.variable.dao.VariableDAO;
import com.bralalio.resourceone.variable.model.VariableVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Title: 功能：列出所有的系统参数
 * </p>
 */
public class VariableListServlet extends ServletBase {
	public VariableListServlet() {
	}

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Connection conn = null;
		/** 默认返回路径 */
		String viewPath = "/resourceone/variable/variableList.jsp";
		try {
			conn = this
					.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFact = new DAOFactory(conn);
			VariableDAO vDao = new VariableDAO();
			// vname is added before vtype, so vtype is the second sort key and only matters
			// between rows that share a name.
			vDao.addOrderBy("vname", true);
			vDao.addOrderBy("vtype",true);
			daoFact.setDAO(vDao);
			List vlist = daoFact.find(new VariableVO());
			// 将变量放入request中并直接转发到jsp页面
		request.setAttribute("vlist", vlist);
		// The forward is inside the try, so a failed query never reaches the JSP and goes to
		// handleError instead.
		forward(request, response, viewPath);
		} catch (Exception e) {
			handleError(e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				System.out.println(new StringBuffer().append(
						"Error in close connnection,msg:").append(
						e.getMessage()).toString());
			}
		}
	}

	public static void main(String[] args) {
	}
}
