/*
 * Saves edits to one system variable identified by vuuid. It rejects the change when the new name
 * is already held by a different variable. Otherwise it updates the row, reloads the variable
 * cache and redirects to the list. Each request uses one connection, closed in finally.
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
 * Title: 功能：编辑单个系统参数信息
 * </p>
 */
public class VariableUpdateServlet extends ServletBase {
	public VariableUpdateServlet() {
	}


	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		Connection conn = null;
		/** 要入库的变量信息 */
		String vname = ParamUtils.getParameter(request, "vname");
		String vvalue = ParamUtils.getParameter(request, "vvalue");
		String vtype = ParamUtils.getParameter(request, "vtype");
		String vremark = ParamUtils.getParameter(request, "vremark");
		String vuuid = ParamUtils.getParameter(request, "vuuid");
		
		String listServlet = new StringBuffer().append(request.getContextPath())
				.append("/servlet/").append("VariableListServlet").toString();
		try {

			conn = this
					.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFac = new DAOFactory(conn);
			VariableDAO dao = new VariableDAO();
			dao.setVname(vname);
			daoFac.setDAO(dao);
			// vlist holds the rows found by the new name alone.
			List vlist = daoFac.find();
			VariableDAO selfDao = new VariableDAO();
			selfDao.setVname(vname);
			selfDao.setVuuid(vuuid);
			daoFac.setDAO(selfDao);
			// selfList holds the rows found by the new name together with this vuuid, which is
			// this variable itself if it already has that name.
			List selfList = daoFac.find();
			// For example, renaming to a name another variable uses gives 1 against 0 and is
			// refused. Saving under the current name gives 1 against 1 and goes through.
			if (vlist.size() > selfList.size()) {
				request.setAttribute("msg", "变量名称不能重复");
				forward(request, response, "VariableListServlet");
			} else {
				// The name-only DAO is reused and every field is set again, including vuuid, so
				// update(true) receives this variable's id with the new values.
				dao.setConnection(conn);
				dao.setVname(vname);
				dao.setVvalue(vvalue);
				// A missing or non-numeric vtype throws here and goes to handleError before any
				// update.
				dao.setVtype(new Short(vtype));
				dao.setVremark(vremark);
				dao.setVuuid(vuuid);
				dao.update(true);
				// 重新装入变量缓存
				VariableBuilder.buildVariables(conn);
				response.sendRedirect(listServlet);
			}

		} catch (Exception e) {
			handleError(e);
		} finally {
			try {
				// An error while closing is only printed, so it cannot mask the update result.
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
