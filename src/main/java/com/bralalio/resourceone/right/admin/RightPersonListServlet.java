/*
 * Builds the per-user rights view for one organization: it loads the organization's persons, a
 * table pairing persons with roles, the roles the logged-in administrator may see and the
 * subsystem list, then forwards them as request attributes to right_byuser.jsp. The
 * administrator's id type decides which tables feed each step, and the optional sysId parameter
 * narrows the roles. Every query goes through one DAOFactory on one connection, so each block
 * registers its own DAO with setDAO before calling find. Without an orguuid the servlet writes a
 * short HTML notice instead.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.right.dao.AppAdmin2RoleSearchDAO;
import com.bralalio.resourceone.right.dao.RightShortcutDAO;
import com.bralalio.resourceone.right.dao.Role2PersonSearchDAO;
import com.bralalio.resourceone.right.model.Role2PersonVO;
import com.bralalio.resourceone.right.vo.RightShortcutVO;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.role.model.RoleVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdkimpl.right.dao.AppRoleDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RightPersonListServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		// sysId is optional; when present but not a whole number, the later new Integer(sysId)
		// calls throw and the request ends in handleError.
		String orguuid = request.getParameter("orguuid");
		String sysId = request.getParameter("sysId");
		Connection conn = null;

		try {

			EntityManager em = EntityManager.getInstance();

			// A missing or empty orguuid skips all database work and falls through to the HTML
			// notice at the end.
			if ((orguuid != null) && (!orguuid.equals(""))) {
				List persons = em.findPersonsByOrgUuid(orguuid);
				conn = getConnection("java:comp/env/ResourceOne/DataSource");
				DAOFactory f = new DAOFactory(conn);
				Context context = Context.getInstance();
				UserInfo ui = (UserInfo) this.getUser(request);
				// The id type is turned into text and parsed to an int so it can be compared with
				// the four admin codes below.
				String idTypes = ui.getIdType().toString();
				int idType_int = Integer.parseInt(idTypes);
				Integer idType = Integer.valueOf(idTypes);
				Integer subsystemID = context.getCurrentSubsystemId();
				int sysAdmin = 3; // 系统管理员
				int dpAdmin = 2; // 权限管理员
				int sysDpAdmin = 4; // 系统及权限管理员
				int appAdmin = 5; // 应用系统管理员
				// Each personArray row is {personUuid, roleId as text}; id types other than the
				// four codes keep this zero-row array.
				String[][] personArray = new String[0][];
				// Sent to the JSP as text; it becomes "true" only for system or application
				// administrators under global control.
				String ifwebmaster = "false";
				// System and application administrators get every rights shortcut, with no
				// subsystem filter.
				if ((idType_int == sysAdmin) || (idType_int == appAdmin)) {
					// 权限快捷方式一览
					RightShortcutDAO rightShortcutDAO = new RightShortcutDAO();
					f.setDAO(rightShortcutDAO);
					List rightShortcutVOList = f.find(new RightShortcutVO());

					// Sized from the list so that index ii, advanced in the loop header, fills
					// exactly one row per shortcut.
					personArray = new String[rightShortcutVOList.size()][2];

					Integer roleID;
					String personUUID;
					int ii = 0;
					for (Iterator rightShortcutVOListIter = rightShortcutVOList
							.iterator(); rightShortcutVOListIter.hasNext(); ii += 1) {
						RightShortcutVO rightShortcutVO = (RightShortcutVO) rightShortcutVOListIter
								.next();

						roleID = rightShortcutVO.getRoleId();
						personUUID = rightShortcutVO.getPersonUuid();
						personArray[ii][0] = personUUID;
						personArray[ii][1] = roleID.toString();
					}
				} else if ((idType_int == dpAdmin)
						|| (idType_int == sysDpAdmin)) {
					// Rights administrators only see person-role pairings of the subsystem held in
					// the current Context.
					Role2PersonSearchDAO role2PersonDAO = new Role2PersonSearchDAO();
					role2PersonDAO.setSysid(subsystemID);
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

				// 全局控制的标识
				boolean isGlobalControl = SysConfigManager.getInstance()
						.getSecurityConfig().getRightConfig()
						.isGlobalControl();

				// 主通讯簿取角色一览时，只取相关子系统的角色
				RoleDAO roleDAO = new RoleDAO();
				f.setDAO(roleDAO);
				List roleVOList = null;
				// Administrators other than codes 3 and 5 get roles of the subsystem named by
				// sysId, or else of the current subsystem; either way sysID is set for the JSP.
				if ((idType_int != sysAdmin) && (idType_int != appAdmin)) {
					if (sysId != null) { // 如果查询时指定了子系统
						roleDAO.setSysid(new Integer(sysId));
						request.setAttribute("sysID", sysId);
					} else { // 否则只查询该系统管理员所属子系统的角色
						roleDAO.setWhereClause(new StringBuffer(" SYSID = ")
								.append(subsystemID).toString());
						request.setAttribute("sysID", subsystemID.toString());
					}
					roleDAO.addOrderBy("cnname", true);
					f.setDAO(roleDAO);
					roleVOList = f.find(new RoleVO());
				} else {
					// 全局控制且指定了子系统时，取该子系统的角色；否则只取名称含“子系统”的角色
					if (isGlobalControl) {
						ifwebmaster = "true";
						if (sysId != null) { // 如果查询时指定了子系统
							roleDAO.setSysid(new Integer(sysId));
							request.setAttribute("sysID", sysId);
						} else {
							// In both name-filter cases no sysID attribute is set, so the JSP
							// receives none from this request.
							roleDAO.setWhereClause(" CNNAME like '%子系统%'");
						}
					} else {
						roleDAO.setWhereClause(" CNNAME like '%子系统%'");
					}
					roleDAO.addOrderBy("cnname", true);
					f.setDAO(roleDAO);
					roleVOList = f.find(new RoleVO());
				}

				// 取出子系统列表
				RoleSystemDAO roleSystemDAO = new RoleSystemDAO();
				roleSystemDAO.addOrderBy("sysname", true);
				f.setDAO(roleSystemDAO);
				// The subsystem list is loaded for every admin type and later flattened into
				// roleSystemArray.
				List rolesystemVOList = f.find(new RoleSystemVO());
				// Only application administrators (code 5) who passed a sysId get the appadminrole
				// attribute, a list of role ids; in every other case the attribute is absent.
				if (idType_int == 5) {
					if (sysId != null) {
						// 首先查询登录用户所管理的应用系统.
						String personuuid = ui.getPersonUuid();
						Integer sysid = new Integer(sysId);
						RoAppAppadminDAO AppAdminDAO = new RoAppAppadminDAO();
						AppAdminDAO.setPersonuuid(personuuid);
						f.setDAO(AppAdminDAO);
						// Every application this person administers; it serves as the allowed set
						// in the checks below.
						List AppAdminList = f.find(new RoAppAppadminVO());
						List auroleUuidList = new ArrayList();
						for (int i = 0; i < roleVOList.size(); i++) {
							RoleVO roleVO = (RoleVO) roleVOList.get(i);
							Integer roleId = roleVO.getRoleid();
							AppAdmin2RoleSearchDAO searchDAO = new AppAdmin2RoleSearchDAO();
							searchDAO.setSysid(sysid);
							searchDAO.setRoleid(roleId);
							f.setDAO(searchDAO);
							// find() without a VO returns rows as AppAdmin2RoleSearchDAO objects,
							// one per application linked to this role in the chosen subsystem.
							List list = f.find();
							// result stays 1 only if every linked application is one the user
							// administers; a role with no linked application keeps 1. Example: a
							// role tied to applications A and B, user administers only A: for B no
							// match resets k to 0, so result becomes 0 and the role is dropped.
							int result = 1;
							for (int j = 0; j < list.size(); j++) {
								String appuuid = ((AppAdmin2RoleSearchDAO) list
										.get(j)).getAppuuid();
								int k = 1;
								for (int m = 0; m < AppAdminList.size(); m++) {
									if (((RoAppAppadminVO) AppAdminList.get(m))
											.getAppuuid().equals(appuuid)) {
										k = 0;
									}
								}
								if (k != 0) {
									result = 0;
								}
							}
							// A role that passed still needs, when its createby is "1", an
							// AppRoleDAO row with its rolecode under at least one of the user's
							// applications, which sets mm to 1; roles with any other createby are
							// added without that lookup.
							if (result != 0) {
								int mm = 0;
								for (int k = 0; k < AppAdminList.size(); k++) {
									if(roleVO.getCreateby().equals(String.valueOf("1")))
									{
										String temp = ((RoAppAppadminVO) AppAdminList
												.get(k)).getAppuuid();
										AppRoleDAO adminRoleDAO = new AppRoleDAO();
										adminRoleDAO.setAppuuid(temp);
										adminRoleDAO.setRolecode(roleVO
												.getRolecode());
										f.setDAO(adminRoleDAO);
										List adminRoleList = f.find();
	
										if (adminRoleList.size() > 0) {
											mm = 1;
	
										}
									}
								}
								if (mm != 0 || !roleVO.getCreateby().equals(String.valueOf("1"))) {
									// The list holds Integer role ids, one per role that passed
									// both checks.
									auroleUuidList.add(roleId);
								}
	
							}
	
						}
						request.setAttribute("appadminrole", auroleUuidList);
					}
				}

				// 下面是对子系统信息的处理过程
				String[][] roleSystemArray = new String[rolesystemVOList.size()][2];
				int ii = 0;
				for (Iterator iter = rolesystemVOList.iterator(); iter
						.hasNext(); ii += 1) {
					RoleSystemVO element = (RoleSystemVO) iter.next();
					String sysname = element.getSysname();
					Integer sysid = element.getSysid();
					// 子系统相关数组。
					roleSystemArray[ii][0] = sysname;
					roleSystemArray[ii][1] = sysid.toString();
				}
				// 关闭连接
				conn.close();

				String fromwhere = "list";
				request.setAttribute("personArray", personArray);
				request.setAttribute("persons", persons);
				request.setAttribute("roles", roleVOList);
				request.setAttribute("orguuid", orguuid);
				request.setAttribute("ifwebmaster", ifwebmaster);
				request.setAttribute("fromwhere", fromwhere);
				request.setAttribute("roleSystemList", roleSystemArray);
				// All attributes must be set before this forward, since the JSP reads them from
				// this request.
				forward(request, response,
						"/resourceone/rightmanage/right_byuser.jsp");
			} else {
				// No connection is opened on this path, so the finally block receives null.
				PrintWriter outp = response.getWriter();
				outp.println("<html>");
				outp.println("<body>");
				outp.println("没有指明具体的组织");
				outp.println("</body>");
				outp.println("</html>");
				outp.close();
			}
		} catch (Exception e) {
			// Every failure, from parsing sysId to any find, is passed to handleError.
			handleError(e);
		} finally {
			CommonUtils.closeConnection(conn);
		}

	}
}
