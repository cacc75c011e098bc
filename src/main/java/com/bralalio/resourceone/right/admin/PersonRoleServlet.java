/*
 * Shows the roles held by the person named in the "uuid" parameter, together with the system each
 * role belongs to, on right_roleuser.jsp. The servlet first reads the person's role relations;
 * account type 2 limits these to roles of the current subsystem. It then runs one system lookup
 * per role id, and the results are sent to the JSP as the role list and a parallel two-column
 * array.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.dao.RightShortCutRoleRelSearchDAO;
import com.bralalio.resourceone.right.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RightShortcutRoleRelVO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonRoleServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		//获得参数/用户id
		String strpersonid = request.getParameter("uuid");
		Connection conn = null;
		int accountType;

		try {
			//得到子系统的id
			Context context = Context.getInstance();
			// A non-numeric id type throws NumberFormatException, which is caught below and passed
			// to handleError.
			accountType = Integer.parseInt(((UserInfo)this.getUser(request)).getIdType().toString());
			Integer subSystemId = context.getCurrentSubsystemId();

			//创建DAO
			conn = super.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			RightShortCutRoleRelSearchDAO shortcutRoleDAO = new RightShortCutRoleRelSearchDAO();
			factory.setDAO(shortcutRoleDAO);
			//设置查找用户
			shortcutRoleDAO.setPersonuuid(strpersonid);
			// For subsystem id 7 the clause becomes " RO_ROLE.SYSID = 7"; all other account types
			// see the person's roles in every system.
			if (accountType == 2) {
				StringBuffer clause  = new StringBuffer();
				String temp = " RO_ROLE.SYSID = ";
				clause.append(temp).append(subSystemId);
				shortcutRoleDAO.setWhereClause(clause.toString());
			}
			//查找角色
			List roleRelList = factory.find(new RightShortcutRoleRelVO());
			//遍历以得到所有的角色id
			Iterator iterator = roleRelList.iterator();
			// Rows follow the order of roleRelList: [i][0] is the role id and [i][1] is the
			// system name.
			String sysname[][] = new String[roleRelList.size()][2];
			// Row index shared with the iterator, so row i of sysname matches element i of
			// roleRelList as sent in "showrole".
			int roleno = 0;
			while (iterator.hasNext()) {
				RightShortcutRoleRelVO roleRel = (RightShortcutRoleRelVO)
												  iterator.next();
				//get roleid
				Integer roleid = roleRel.getRoleid();
				sysname[roleno][0] = roleid.toString();
				RoleSystemDAO roleSystemDAO = new RoleSystemDAO();
				// The factory is switched to a new RoleSystemDAO for each role; the role relation
				// list has already been read in full, so the earlier DAO is no longer needed.
				factory.setDAO(roleSystemDAO);
				//按角色id查找所属系统
				roleSystemDAO.setRoleid(roleid);
				List rolelist = factory.find(new RoleSystemVO());
				Iterator roleiterator = rolelist.iterator();
				// If several system rows match, the last one wins; if none match, column 1 stays
				// null.
				while (roleiterator.hasNext()) {
					RoleSystemVO role = (RoleSystemVO)roleiterator.next();
					String sysname1 = role.getSysname();
					sysname[roleno][1] = sysname1;
				}
				roleno++;
			}

			// Closed before the forward; the finally block also passes the connection to
			// CommonUtils.closeConnection.
			conn.close();
			request.setAttribute("showrole", roleRelList); //传入角色列表
			request.setAttribute("sysname", sysname);
			forward(request, response,
					"/resourceone/rightmanage/right_roleuser.jsp");
		} catch (Exception ex) {
			handleError(ex);
		} finally {
			CommonUtils.closeConnection(conn);
		}
	}

}
