/*
 * Saves the set of applications checked for a subsystem by comparing it with the stored relations.
 * Two queries split the stored rows into those no longer checked and those already present. The
 * first group is removed along with its role links, and only checked uuids with no row yet are
 * created and get the application's roles assigned. All writes share one transaction that is
 * committed before RightSynchronizer runs. The finally block rolls back whatever is still
 * uncommitted when auto-commit is off, restores auto-commit and closes.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.subsystem.dao.AppSystemRelDAO;
import com.bralalio.resourceone.subsystem.handler.SystemRoleHandler;
import com.bralalio.resourceone.user.controller.PersonToOrgServlet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignApp2SubSystemSubmitServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// 获取数据库连接
		Connection con = null;

		Log log = LogFactory.getFactory().getInstance("system");

		// 获取数据库连接
		try {
			con = getConnection("java:comp/env/ResourceOne/DataSource");
		} catch (Exception e1) {
			handleError(e1);
			return;
		}
		try {
			// 获得子系统id
			String subSystemId = request.getParameter("subSystemId");
			String[] appUuids = request.getParameterValues("appUuid");
			String redirectTo = request.getParameter("redirectTo");
			// 拼接已选择的应用uuid
			String inClause = "";
			Set appUuidSet = new HashSet();
			// The set collects the checked uuids and drops duplicates, while the same values are
			// appended as quoted SQL literals: a and b'c give 'a','b''c', followed by a trailing
			// comma that is cut below.
			if ((appUuids != null) && (!appUuids.equals(""))) {
				for (int i = 0; i < appUuids.length; i++) {
					appUuidSet.add(appUuids[i]);
					inClause = inClause + quote(appUuids[i]) + ",";
				}
			}
			if (!inClause.equals("")) {
				inClause = inClause.substring(0, inClause.length() - 1);
			} else {
				// With nothing checked the list becomes (''), so NOT IN matches every relation of
				// the subsystem and all of them are removed below.
				inClause = "''";
			}
			inClause = "(" + inClause + ")";
			// 非数字的子系统id按字符串常量处理
			String sysIdValue = (subSystemId == null || subSystemId.matches("-?\\d+"))
					? subSystemId : quote(subSystemId);
			// 判断要删除的项
			DAOFactory factory = new DAOFactory(con);
			AppSystemRelDAO appSystemRelDAO = new AppSystemRelDAO();
			appSystemRelDAO.setWhereClause(" APPUUID NOT IN" + inClause
					+ " AND SYSID=" + sysIdValue);
			factory.setDAO(appSystemRelDAO);
			List appSystemRels = factory.find();
			// 去除已存在的关系
			appSystemRelDAO.setWhereClause(" APPUUID IN" + inClause
					+ " AND SYSID=" + sysIdValue);
			factory.setDAO(appSystemRelDAO);
			List rels = factory.find();
			for (Iterator it = rels.iterator(); it.hasNext();) {
				AppSystemRelDAO rel = (AppSystemRelDAO) it.next();
				appUuidSet.remove(rel.getAppUuid());
			}

			// Auto-commit is turned off only after the reads, so the finally block rolls back only
			// when this line was reached.
			con.setAutoCommit(false);

			// 先处理删除的项
			for (Iterator it = appSystemRels.iterator(); it.hasNext();) {
				AppSystemRelDAO rel = (AppSystemRelDAO) it.next();
				SystemRoleHandler.refreshRoleRightRel(rel.getAppUuid(),
						new Integer(subSystemId), con);
				// 把应用的角色从子系统中移除
				SystemRoleHandler.RemoveAppRoleFromSystem(rel.getAppUuid(),
						new Integer(subSystemId), con);
				// 在此删除AppSystemRel表
				AppSystemRelDAO newRel = new AppSystemRelDAO();
				newRel.setAppUuid(rel.getAppUuid());
				newRel.setSysId(new Integer(subSystemId));
				factory.setDAO(newRel);
				factory.batchDelete();
			}

			// 处理新增项
			for (Iterator it = appUuidSet.iterator(); it.hasNext();) {
				String appUuid = (String) it.next();
				// 此处为添加
				AppSystemRelDAO appSystemRel = new AppSystemRelDAO();
				appSystemRel.setAppUuid(appUuid);
				appSystemRel.setSysId(Integer.valueOf(subSystemId));
				appSystemRel.setConnection(con);
				appSystemRel.create();
				// 把应用的角色赋给其所隶属的子系统
				SystemRoleHandler.AssignAppRoleToSystem(appUuid, Integer
						.valueOf(subSystemId), con);
			}

			// 提交
			con.commit();
			// 权限同步
			RightSynchronizer.doFinalRightWork(con);
			// Only a redirect target accepted by isLocalRedirect is followed; any other value gets
			// 400, after the changes are already committed.
			if (PersonToOrgServlet.isLocalRedirect(redirectTo, request)) {
				response.sendRedirect(redirectTo);
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
		} catch (DAOException e) {
			log.error("子系统管理|error|DAO|DAO出错：" + e.toString());
			handleError(e);
		} catch (SynchronizerException se) {
			log.error("子系统管理|error|Synchronizer|权限同步出错：" + se.toString());
			handleError(se);
		} catch (SQLException e3) {
			log.error(e3.toString());
			handleError(e3);
		} finally {
			try {
				// 事务回滚
				if (!con.getAutoCommit()) {
					con.rollback();
					con.setAutoCommit(true);
				}
				con.close();
			} catch (SQLException e) {
				handleError(e);
			}
		}
	}

	// 生成转义后的SQL字符串常量
	private static String quote(String value) {
		// Wraps the value in single quotes and doubles any quote inside, so x'y becomes 'x''y'. It
		// is used for every uuid and for a non-numeric subsystem id put into the WHERE clauses.
		return "'" + value.replace("'", "''") + "'";
	}
}
