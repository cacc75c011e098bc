/*
 * Picks the root of the organisation list from the logged-in user's data permission settings and
 * forwards to /OrgListServlet. With no assigned orgs, or a top org equal to OrgConstants.TopUUID,
 * the list starts at TopUUID through the ParentOrgID parameter; otherwise the top org is looked up
 * and its parent and the assigned org IDs go to the list as request attributes.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @desciption 进入组织列表管理<br/>
 *             进入前根据登录者在其权限中的系统节点设置值重新设定管理节点
 */
public class EnterOrgListServlet extends ServletBase {
	public EnterOrgListServlet() {
		super();
	}

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Connection conn = null;
		try {
			String tempOrgIDs = "";
			// 取得相依的连接池
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			// 取得DAO Factory
			DAOFactory daoFactory = new DAOFactory(conn);
			UserInfo user = (UserInfo) this.getUser(request);
			// 根据用户取得树结构中的管理节点
			PersonProcessHandler pph = new PersonProcessHandler();
			//从系统中取得数据权限设置
			String assignOrgs = pph.getAssignOrgsForSystem(user,daoFactory);
			// With no assigned orgs, tempOrgIDs stays empty and the default root is used.
			if(!assignOrgs.equals("")){
				//根据用户机构或系统数据权限设置设定最顶层管理父节点，如果系统设置的管理节点多于两个时，用逗号分隔
				String[] retStr = pph.getTopOrginOrgs(assignOrgs,daoFactory);
				// Element 0 of the returned pair becomes the top org ID and element 1 replaces the
				// assigned org list.
				tempOrgIDs = retStr[0];
				assignOrgs = retStr[1];
			}
			// 如果该角色最顶层机构编号为空，则使用系统缺省值
			if (tempOrgIDs.equals("")|| tempOrgIDs.equals(OrgConstants.TopUUID)) {
				forward(request, response, "/OrgListServlet?ParentOrgID="+ OrgConstants.TopUUID);

			} else {
				OrgDAO orgdao = new OrgDAO();
				orgdao.setOrguuid(tempOrgIDs);
				daoFactory.setDAO(orgdao);
				OrgVO orgvo = (OrgVO) daoFactory
						.findByPrimaryKey(new OrgVO());
				// 如果只设置一个管理节点时
				if (orgvo != null) {
					request.setAttribute("ConfineParentuuid", orgvo
							.getParentorguuid());
					request.setAttribute("displayOrgIds", assignOrgs);
				} else {
					// No org row matched tempOrgIDs, so the root falls back to TopUUID and
					// displayOrgIds is left unset.
					request.setAttribute("ConfineParentuuid",
							OrgConstants.TopUUID);
				}
				forward(request, response, "/OrgListServlet");
			}
		} catch (Exception e) {
			// Errors here, and close failures in the finally block, go to handleError instead of
			// propagating.
			this.handleError(e);
		} finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
				this.handleError(e);
			}
		}
	}
}
