/*
 * Creates one system variable from the vname, vvalue, vtype and vremark request parameters. It
 * refuses the insert when a variable with that name is already found. Otherwise it inserts the row
 * through VariableDAO, reloads the variable cache with VariableBuilder and redirects to the list.
 * Each request opens its own connection from the ResourceOne data source and closes it in finally.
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
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Title: 功能：新建系统参数信息
 * </p>
 */

public class VariableAddServlet extends ServletBase {
	public VariableAddServlet() {
	}

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		Connection conn = null;
		/** 要入库的变量信息 */
		String vname = ParamUtils.getParameter(request, "vname");
		String vvalue = ParamUtils.getParameter(request, "vvalue");
		String vtype = ParamUtils.getParameter(request, "vtype");
		String vremark = ParamUtils.getParameter(request, "vremark");
		// Target of the success redirect, for example /app/servlet/VariableListServlet when the
		// context path is /app.
		String listServlet = new StringBuffer().append(request.getContextPath())
		.append("/servlet/").append("VariableListServlet").toString();
		try {

			conn = this
					.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFac = new DAOFactory(conn);
			VariableDAO dao = new VariableDAO();
			dao.setVname(vname);
			daoFac.setDAO(dao);
			// At this point only vname is set on the DAO, so this find acts as the duplicate
			// check; one or more rows blocks the insert.
			List vlist = daoFac.find();
			if (vlist.size() > 0) {
				request.setAttribute("msg", "变量名称不能重复");
				// A forward, not a redirect, so the msg attribute stays on this request and
				// reaches the list page.
				forward(request, response, "VariableListServlet");
			} else {
				dao.setConnection(conn);
				dao.setVname(vname);
				dao.setVvalue(vvalue);
				// A missing or non-numeric vtype makes new Short throw, which sends control to
				// handleError before create() runs.
				dao.setVtype(new Short(vtype));
				dao.setVremark(vremark);
				// The cache reload happens after create() on the same connection, so it can read
				// the new row; the redirect comes last.
				dao.create();
				// 重新装入变量缓存
				VariableBuilder.buildVariables(conn);
				response.sendRedirect(listServlet);
			}

		} catch (Exception e) {
			handleError(e);
		} finally {
			try {
				// An error while closing is only printed, so it does not replace the outcome
				// already sent.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				System.out
				
				.println(new StringBuffer().append(
						"Error in close connnection,msg:").append(
						e.getMessage()).toString());
			}
		}
	}

	public static void main(String[] args) {
	}
}
