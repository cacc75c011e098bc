/*
 * Deletes one system variable chosen by the vuuid request parameter, then reloads the variable
 * cache and redirects to the variable list. It uses one connection per request, closed in finally.
 */
package com.bralalio.resourceone.variable.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.resourceone.variable.dao.VariableDAO;
import com.bralalio.resourceone.variable.handler.VariableBuilder;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: </p>
 * <p>Description: 系统参数管理——删除系统参数信息</p>
 */

public class VariableDelServlet extends ServletBase {
	public VariableDelServlet() {
	}

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		Connection conn = null;
		/** 要删除的变量的ID */
		String vuuid = ParamUtils.getParameter(request, "vuuid");
		String listServlet = new StringBuffer().append(request.getContextPath())
		.append("/servlet/").append("VariableListServlet").toString();
		try {

			conn = this
					.getConnection("java:comp/env/ResourceOne/DataSource");
			new DAOFactory(conn);
			VariableDAO dao = new VariableDAO();
			// Only vuuid is set before delete(), so the delete is keyed by that id; no existence
			// check comes first.
			dao.setVuuid(vuuid);
			dao.setConnection(conn);
			// Any exception from the delete or the cache reload skips the redirect and goes to
			// handleError.
			dao.delete();
			// 重新装入变量缓存
			VariableBuilder.buildVariables(conn);
			response.sendRedirect(listServlet);
		} catch (Exception e) {
			handleError(e);
		} finally {
			try {
				// An error while closing is only printed and never reaches the client.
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
