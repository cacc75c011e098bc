/*
 * Prepares the role and rights disabling page for one organization: it loads the organization's
 * persons, the roles and person-role pairings the administrator may see, every role's rights
 * detail and the current disabled roles and disabled rights, and forwards them to right_stop.jsp.
 * The administrator's id type picks the sources for roles and pairings; one DAOFactory on one
 * connection serves all queries, with setDAO called before each find. StopRoleServlet redirects
 * back here with orgid after saving its changes.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.dao.RightDisableDAO;
import com.bralalio.resourceone.right.dao.RoRightshortcutSearchDAO;
import com.bralalio.resourceone.right.dao.Role2PersonSearchDAO;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.dao.RoleDisableDAO;
import com.bralalio.resourceone.right.dao.RoleRightDetailSearchDAO;
import com.bralalio.resourceone.right.model.RightDisableVO;
import com.bralalio.resourceone.right.model.Role2PersonVO;
import com.bralalio.resourceone.right.model.RoleDisableVO;
import com.bralalio.resourceone.right.model.RoleRightDetailVO;
import com.bralalio.resourceone.right.model.RoleVO;
import com.bralalio.resourceone.right.vo.RoRightshortcutVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RightStopServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		// The organization id arrives as the orgid parameter here, not orguuid.
		String orguuid = request.getParameter("orgid");
		Connection conn = null;

		try {
			EntityManager em = EntityManager.getInstance();

			if (orguuid != null && !orguuid.equals("")) {
				List persons = em.findPersonsByOrgUuid(orguuid);
				conn = getConnection("java:comp/env/ResourceOne/DataSource");
				DAOFactory f = new DAOFactory(conn);
				RoleDAO roleViewDAO = new RoleDAO();
				// roleViewDAO is registered first so the system-admin branch can call find on it
				// without any filter.
				f.setDAO(roleViewDAO);
				Context context = Context.getInstance();
				UserInfo ui = (UserInfo) this.getUser(request);
				String idTypes = ui.getIdType().toString();
				int idType = Integer.parseInt(idTypes);
				int sysAdmin = 3; // 系统管理员
				int dpAdmin = 2; // 权限管理员
				int sysDpAdmin = 4; // 系统及权限管理员
				// Id types other than 3, 2 and 4 leave these empty, so the page gets no roles and
				// a zero-row personArray.
				List roleViewVOList = new ArrayList();
				String[][] personArray = new String[0][];
				// System administrators see every role and every rights shortcut; each shortcut
				// becomes a {personUuid, roleId as text} row.
				if (idType == sysAdmin) {
					// 角色一览
					roleViewVOList = f.find(new RoleVO());

					// 权限快捷方式一览
					RoRightshortcutSearchDAO roRightshortcutSearchDAO = new RoRightshortcutSearchDAO();
					f.setDAO(roRightshortcutSearchDAO);
					List rightShortcutList = f.find(new RoRightshortcutVO());

					personArray = new String[rightShortcutList.size()][2];

					Integer roleID;
					String personUUID;
					int ii = 0;
					for (Iterator rightShortcutVOListIter = rightShortcutList
							.iterator(); rightShortcutVOListIter.hasNext(); ii += 1) {
						RoRightshortcutVO rightShortcutVO = (RoRightshortcutVO) rightShortcutVOListIter
								.next();

						roleID = rightShortcutVO.getRoleid();
						personUUID = rightShortcutVO.getPersonuuid();
						personArray[ii][0] = personUUID;
						personArray[ii][1] = roleID.toString();
					}
				} else if ((idType == dpAdmin) || (idType == sysDpAdmin)) {
					// 主通讯簿取角色一览时，只取作为该子系统的角色
					Integer subsysId = context.getCurrentSubsystemId();
					roleViewDAO.setWhereClause(new StringBuffer(" SYSID = ")
							.append(subsysId).toString());
					f.setDAO(roleViewDAO);
					roleViewVOList = f.find(new RoleVO());

					Role2PersonSearchDAO role2PersonDAO = new Role2PersonSearchDAO();
					role2PersonDAO.setSysid(subsysId);
					f.setDAO(role2PersonDAO);
					List role2PersonVOList = f.find(new Role2PersonVO());

					personArray = new String[role2PersonVOList.size()][2];

					Integer roleID;
					String personUUID;
					int ii = 0;
					for (Iterator role2PersonVOListIter = role2PersonVOList
							.iterator(); role2PersonVOListIter.hasNext(); ii += 1) {

						Role2PersonVO role2PersonVO = (Role2PersonVO) role2PersonVOListIter
								.next();
						roleID = role2PersonVO.getRoleid();
						personUUID = role2PersonVO.getPersonuuid();
						personArray[ii][0] = personUUID;
						personArray[ii][1] = roleID.toString();
					}
				}
				// These three lists are loaded without any filter, whatever the admin type.
				RoleRightDetailSearchDAO rrdsDAO = new RoleRightDetailSearchDAO();
				f.setDAO(rrdsDAO);
				List rrdsVOList = f.find(new RoleRightDetailVO());

				RoleDisableDAO roledisableVO = new RoleDisableDAO();
				f.setDAO(roledisableVO);
				List roledisablelist = f.find(new RoleDisableVO());

				RightDisableDAO rdd = new RightDisableDAO();
				f.setDAO(rdd);
				List rddlist = f.find(new RightDisableVO());

				// 关闭连接
				conn.close();
				request.setAttribute("personArray", personArray);
				request.setAttribute("persons", persons);
				request.setAttribute("roles", roleViewVOList);
				request.setAttribute("orguuid", orguuid);
				request.setAttribute("rightDetail", rrdsVOList);// 角色所有权限构成list
				request.setAttribute("disabledRoles", roledisablelist);// 禁用角色list
				request.setAttribute("disabledRights", rddlist);// 禁用权限list

				forward(request, response,
						"/resourceone/rightmanage/right_stop.jsp");
			} else {
				// Without an organization id no connection is opened and only a short HTML notice
				// is written.
				PrintWriter outp = response.getWriter();
				outp.println("<html>");
				outp.println("<body>");
				outp.println("没有指明具体的组织");
				outp.println("</body>");
				outp.println("</html>");
				outp.close();
			}
		} catch (Exception e) {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ce) {
				}
			}
			handleError(e);
		}
	}

}
