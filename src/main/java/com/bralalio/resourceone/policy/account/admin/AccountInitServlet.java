/*
 * Shows the account policy settings page. It loads the account policy records through a DAOFactory
 * bound to a new connection and forwards them, with any status message, to AccountInitPolicy.jsp.
 */
package com.bralalio.resourceone.policy.account.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.policy.account.dao.RoAccountPolicyDAO;
import com.bralalio.resourceone.policy.account.vo.RoAccountPolicyVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Title: 用户管理＜strong>－帐号策略初始设置
 * ＜／strong>
 * </p>
 * <p>
 * Description: 用户管理
 * </p>
 */

public class AccountInitServlet extends ServletBase {
	private static final String module = AccountInitServlet.class.getName();

	// 初始化日志文件类
	Log log = LogFactory.getFactory().getInstance("system");

	public AccountInitServlet() {
	}

	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Connection conn = null;
		try {
			String errorMessage = request.getParameter("errorMessage");
			// 获取可用的数据库链接
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daof = new DAOFactory(conn);
			RoAccountPolicyDAO policyDao = new RoAccountPolicyDAO();
			daof.setDAO(policyDao);
			// The DAO must be set on the factory before find is called; an empty RoAccountPolicyVO
			// is passed as the search criteria.
			List policyList = daof.find(new RoAccountPolicyVO());
			// errorMessage arrives as "success" or "error" when AccountOperateServlet redirects
			// here after a save, and is absent on a plain visit.
			if (errorMessage != null) {
				request.setAttribute("errorMessage", errorMessage);
			}
			request.setAttribute("accountPolicyList", policyList);
			forward(request, response, "/resourceone/policy/AccountInitPolicy.jsp");
		} catch (Exception e) {
			// On any failure the exception goes to the base class handler and to the log, and no
			// forward takes place.
			handleError(e);
			log.error(e.getMessage() + module);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				log.error(e.getMessage() + module);
			}
		}
	}

}
