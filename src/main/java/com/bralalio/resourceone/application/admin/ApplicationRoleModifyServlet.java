/*
 * Updates an application role and rebuilds its rights, carrying the same changes over to the
 * matching role in every system that contains the application. The selected RoleRes values are
 * de-duplicated first. The stored approle is read to keep its old role code and create time, and
 * checkAppRole rejects a code already taken elsewhere. On success the approle, each system's role
 * (found by sysid plus the old code) and both rights tables are rewritten in one transaction, then
 * audited, and the browser is redirected to the role list. On conflict it redirects to
 * appRoleError.jsp with a message, and finally rolls back anything not committed.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.application.dao.RoApprolerightDAO;
import com.bralalio.resourceone.application.dao.RoSysappDAO;
import com.bralalio.resourceone.application.model.RoSysappVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 功能：修改应用角色
 */
public class ApplicationRoleModifyServlet extends ServletBase
{
	/** Creates a new instance of ApplicationRoleModifyServlet */
	public ApplicationRoleModifyServlet()
	{
	}

	/**
	 * 修改应用角色并插入已选的与应用角色对应的功能
	 */
	protected void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException
	{
		Connection connection = null;
		String message = "";
		try
		{
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			String roleuuid = getParameter(request, "roleuuid", true, false, false, "");
			String appuuid = getParameter(request, "appuuid", true, false, false, "-1");
			String appname = getParameter(request, "appname", true, false, false, "-1");
			// AllRoleRes serves only as a switch: when it is non-empty, the multi-valued RoleRes
			// parameter is read.
			String allRoleRes = getParameter(request, "AllRoleRes", true, false, false, "");
			String cnname = getParameter(request, "CNNAME", true, false, false, "");
			String roledesc = getParameter(request, "ROLEDESC", true, false, false, "");
			String rolecode = getParameter(request, "ROLECODE", true, false, false, "");
			String sequenceno = getParameter(request, "SEQUENCENO", true, false, false, "");
			String rolecreateor = getParameter(request, "ROLECREATEOR", true, false, false, "");

			// 去掉重复的功能
			String[] roleRes = new String[0];
			if(!allRoleRes.equals(""))
			{
				// If RoleRes is absent, getParameterValues returns null and .length throws, which
				// goes to the outer catch before anything is written.
				String[] allRoleReses = request.getParameterValues("RoleRes");
				ArrayList arr = new ArrayList();
				// This keeps the first occurrence of each value in input order, e.g. [a, b, a, c]
				// becomes [a, b, c]; index 0 is added directly because arr is still empty.
				for(int i = 0; i < allRoleReses.length; i++)
				{
					String tempRoleRes = allRoleReses[i];
					if(i != 0)
					{
						boolean flag = true;
						for(int j = 0; j < arr.size(); j++)
						{
							if(tempRoleRes.equals((String) arr.get(j)))
							{
								flag = false;
								break;
							}
						}
						if(flag)
						{
							arr.add(tempRoleRes);
						}
					}
					else
					{
						arr.add(tempRoleRes);
					}
				}
				// When AllRoleRes is empty, roleRes stays zero-length, so the rebuild below
				// deletes all rights and creates none.
				roleRes = new String[arr.size()];
				arr.toArray(roleRes);
			}

			DAOFactory factory = new DAOFactory(connection);
			RoApproleDAO approleDAO = new RoApproleDAO();
			approleDAO.setApproleuuid(roleuuid);
			factory.setDAO(approleDAO);
			// This read happens before auto-commit is turned off and before the update, so
			// oldRolecode is still the stored code used to locate each system's role.
			RoApproleDAO role = (RoApproleDAO) factory.findByPrimaryKey();
			String oldRolecode = role.getRolecode();
			connection.setAutoCommit(false);
			RoApproleDAO approle = new RoApproleDAO();
			approle.setConnection(connection);
			approle.setApproleuuid(roleuuid);
			approle.setAppname(appname);
			approle.setAppuuid(appuuid);
			approle.setCreatetime(role.getCreatetime());
			approle.setRolecode(rolecode);
			approle.setRoledesc(roledesc);
			approle.setRolename(cnname);
			// An empty or non-numeric SEQUENCENO throws NumberFormatException here, before any
			// write.
			approle.setSequenceno(Integer.valueOf(sequenceno));
			approle.setCreateby(rolecreateor);
			// 需要判断rolecode的唯一性
			boolean flag = checkAppRole(rolecode, roleuuid, factory);
			if(!flag)
			{
				approle.update(true);

				// 找到应用所属的所有系统
				RoSysappDAO sysappDAO = new RoSysappDAO();
				sysappDAO.setAppuuid(appuuid);
				factory.setDAO(sysappDAO);
				RoSysappVO vo = new RoSysappVO();
				List sysapplist = factory.find(vo);
				// For each system linked to the application, the role with that sysid and the old
				// code is looked up. Systems with no such role are skipped, and only the first
				// match is used.
				for(Iterator iter = sysapplist.iterator(); iter.hasNext(); )
				{
					RoSysappVO sysappVO = (RoSysappVO) iter.next();
					Integer sysid = sysappVO.getSysid();
					RoleDAO roleDAO = new RoleDAO();
					roleDAO.setSysid(sysid);
					roleDAO.setRolecode(oldRolecode);
					factory.setDAO(roleDAO);
					List list = factory.find();
					if(list == null || list.size() == 0)
					{
						continue;
					}
					RoleDAO matchedRole = (RoleDAO) list.get(0);
					roleDAO.setRoleid(matchedRole.getRoleid());
					roleDAO.setConnection(connection);
					// The role's display name is formed as "appname.cnname", and its status is
					// reset to "0".
					roleDAO.setCnname(appname + "." + cnname);
					roleDAO.setCreatetime(matchedRole.getCreatetime());
					roleDAO.setRolecode(rolecode);
					roleDAO.setRoledesc(roledesc);
					roleDAO.setSequenceno(Integer.valueOf(sequenceno));
					roleDAO.setStatus("0");
					roleDAO.setSysid(sysid);
					// 更新角色表中的数据
					roleDAO.update(true);

					// 重建该角色的功能
					Integer roleid = roleDAO.getRoleid();
					RoleRightDAO roleright = new RoleRightDAO();
					roleright.setConnection(connection);
					roleright.setRoleid(Long.valueOf(roleid.toString()));
					factory.setDAO(roleright);
					// 删除该角色的所有功能
					factory.batchDelete();

					// One DAO instance is reused; each create writes whatever fields are set at
					// that moment.
					RoleRightDAO roleright1 = new RoleRightDAO();
					roleright1.setConnection(connection);
					for(int i = 0; i < roleRes.length; i++)
					{
						String roleRes1 = roleRes[i];
						roleright1.setRoleid(Long.valueOf(roleid.toString()));
						roleright1.setResuuid(roleRes1);
						roleright1.setRightid(new Long(0));
						roleright1.setCreatetime(new java.sql.Date(System.currentTimeMillis()));
						roleright1.create();
					}
				}

				// The approle's rights are replaced once after the loop, even when the application
				// belongs to no system.
				RoApprolerightDAO approleright = new RoApprolerightDAO();
				approleright.setConnection(connection);
				approleright.setApproleuuid(roleuuid);
				// 删除该应用角色的所有功能
				factory.setDAO(approleright);
				factory.batchDelete();

				RoApprolerightDAO approleright1 = new RoApprolerightDAO();
				approleright1.setConnection(connection);
				for(int i = 0; i < roleRes.length; i++)
				{
					String roleRes1 = roleRes[i];
					approleright1.setApproleuuid(roleuuid);
					approleright1.setResuuid(roleRes1);
					approleright1.setCreatetime(new Timestamp(System.currentTimeMillis()));
					approleright1.create();
				}
				// A single commit covers the approle update, every system role update and both
				// rights rebuilds.
				connection.commit();

				// 记录日志
				try
				{
					Audit audit = AuditFactory.getFactory().getInstance("system");
					UserInfo user = (UserInfo) request.getSession(true).getAttribute("_j2ee_user");
					Parameters auditParams = new Parameters();
					auditParams.setParameter("ACTOR", request.getRemoteAddr() + ":" + user.getUserID());
					auditParams.setParameter("OBJECT", "应用角色管理");
					auditParams.setParameter("ACTION", "修改应用角色");
					auditParams.setParameter("MESSAGE", "成功的修改了一个应用角色：" + cnname);
					audit.record(auditParams);
				}
				catch(AuditConfigurationException e)
				{
					throw new AuditConfigurationException(e.getMessage());
				}

				response.sendRedirect(request.getContextPath()
					+ "/servlet/ApplicationRoleListServlet?appuuid="
					+ appuuid + "&appname=" + URLEncoder.encode(appname));
			}
			else
			{
				// Nothing has been written on this path; finally rolls back the open transaction.
				message = "无法更新应用角色：" + cnname + "。已经存在相同的角色代码";
				response.sendRedirect(request.getContextPath()
					+ "/resourceone/application/appRoleError.jsp?msg=" + URLEncoder.encode(message));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogFactory.getFactory().getInstance("system").error(
				"ApplicationRoleAddServlet performTask()|修改应用角色||e:" + e.toString());
			handleError(e);
		}
		finally
		{
			try
			{
				// Auto-commit is still off after a successful commit, so this also runs then, with
				// nothing left to undo.
				if(connection != null && !connection.getAutoCommit())
				{
					connection.rollback();
					connection.setAutoCommit(true);
				}
				if(connection != null)
				{
					connection.close();
				}
			}
			catch(SQLException e)
			{
				handleError(e);
			}
		}
	}

	/** 角色代码已被其他应用角色或角色使用时返回true，出错时也返回true */
	private boolean checkAppRole(String rolecode, String approleuuid, DAOFactory factory)
	{
		try
		{
			// Quotes are doubled so that each value stays inside its SQL literal.
			String safeRolecode = String.valueOf(rolecode).replace("'", "''");
			String safeApproleuuid = String.valueOf(approleuuid).replace("'", "''");
			RoApproleDAO approle = new RoApproleDAO();
			// This finds other application roles that already use the code; the role being edited
			// is excluded by its uuid.
			approle.setWhereClause(" rolecode ='" + safeRolecode + "' and approleuuid <> '"
				+ safeApproleuuid + "'");
			factory.setDAO(approle);
			List applst = factory.find();
			RoleDAO role = new RoleDAO();
			// This finds ro_role rows with the code, excluding those carrying this approle's
			// currently stored code. For example, keeping code R1 unchanged excludes all R1 rows,
			// but changing R1 to R2 counts any R2 role as a conflict.
			role.setWhereClause(" rolecode = '"
				+ safeRolecode
				+ "' and roleid not in(select roleid from ro_role where rolecode in(select rolecode from ro_approle where approleuuid = '"
				+ safeApproleuuid + "'))");
			factory.setDAO(role);
			List rolelst = factory.find();
			if(applst.size() != 0 || rolelst.size() != 0)
			{
				return true;
			}
			return false;
		}
		catch(DAOException e)
		{
			// A lookup failure is logged and reported as a conflict, so the update is refused and
			// the duplicate-code error page is shown.
			LogFactory.getFactory().getInstance("system").error(
				"ApplicationRoleAddServlet checkAppRole()|检验应用角色唯一性||e:" + e.toString());
			return true;
		}
	}
}
