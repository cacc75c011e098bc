/*
 * Stores the batch child and self import modes from the request on the current application in the
 * session, then routes by the child mode. Mode "1" checks modules, module groups and application
 * roles in that order and redirects to the first conflict page found, or imports when none is
 * found. Modes "2" and "3" import at once. Each import advances the session's "currentapp" index
 * and returns to CheckAppConflictServlet.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * @see 校验数据库中是否存在相同的模块UUID
 */

public class CheckModuleConflictServlet extends ServletBase {
	public void performTask(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException {
		Connection con = null;
		List moduleGConflictDocs = null;
		List resConflictDocs = null;

		try {
			// 获取Session
			HttpSession session = req.getSession(true);
			List apps = (List) session.getAttribute("apps");
			String currentapp = (String) session.getAttribute("currentapp");

			// 解析并校验数据库中是否存在相同的模块UUID
			ImportApplicationHandler importApp = new ImportApplicationHandler();
			con = getConnection("java:comp/env/ResourceOne/DataSource");
            // 得到数据库连接类
			DAOFactory queryFactory = new DAOFactory(con);
			String importMode = req.getParameter("ChildImportMode");
			String importSeM = req.getParameter("SelfImportMode");
            // Modes are stored only when ChildImportMode is neither empty nor the literal text
            // "null"; SelfImportMode is stored alongside it as given, even if null.
            if(importMode != null && !importMode.equals("") && !importMode.equals("null"))
			{
				// 批量配置导入方式
				AppConfig app = (AppConfig) apps.get(Integer.parseInt(currentapp));
				app.setChildImportMode(importMode);
				app.setSelfImportMode(importSeM);
			}

			// Comparing from the literal keeps a null importMode from throwing.
			if ("1".equals(importMode)) {
				if (importApp.checkModule(apps, Integer.parseInt(currentapp),
						queryFactory)) {
					resp
							.sendRedirect(req.getContextPath()
									+ "/resourceone/appmove/import/ImportConflictModule.jsp");
					// Returning here still runs the finally block, which closes the connection.
					return;
				} else if (importApp.checkMGroup(apps, Integer
						.parseInt(currentapp), queryFactory)) {
					resp.sendRedirect(req.getContextPath()
							+ "/resourceone/appmove/import/ImportConflictModuleGroup.jsp");
					return;
				} else if (importApp.checkAppRole(apps, Integer
						.parseInt(currentapp), queryFactory)) {
					// 解析并校验数据库中是否存在相同的应用角色UUID
					resp.sendRedirect(req.getContextPath()
							+ "/resourceone/appmove/import/ImportConflictAppRole.jsp");
					return;
				} else {
					// 把应用导入数据库
					importApp.ImportToDB(apps, Integer.parseInt(currentapp),
							con);
					// 跳到下一个要导入的配置文件
					int cpro = Integer.parseInt(currentapp) ;
					cpro++;
					session.setAttribute("currentapp", cpro + "");
					resp.sendRedirect(req.getContextPath()
							+ "/servlet/CheckAppConflictServlet");
					return;
				}
			} else if ("2".equals(importMode) || "3".equals(importMode)) {
				// Modes "2" and "3" import without any conflict check; a child mode outside "1",
				// "2" and "3", null included, falls past both branches with no redirect, no import
				// and currentapp unchanged.
				importApp.ImportToDB(apps, Integer.parseInt(currentapp),
							con);
					// 跳到下一个要导入的配置文件
					int cpro = Integer.parseInt(currentapp) ;
					cpro++;
					session.setAttribute("currentapp", cpro + "");
					resp.sendRedirect(req.getContextPath()
							+ "/servlet/CheckAppConflictServlet");
					return;
			}
			
		} catch (Exception e) {
			LogFactory.getFactory().getInstance("system").error(
					"CheckModuleConflictServlet performTask()|校验数据库|Exception:"
							+ e.toString());
			this.handleError(e);
		} finally {
			try {
				if (con != null) {
					// If the connection was left out of auto-commit, pending work is discarded and
					// auto-commit turned back on before closing.
					if (!con.getAutoCommit()) {
						con.rollback();
						con.setAutoCommit(true);
					}
					con.close();
				}
			} catch (SQLException sqle) {
				this.handleError(sqle);
			}
		}
	}
}
