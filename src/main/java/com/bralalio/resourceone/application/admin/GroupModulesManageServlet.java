/*
 * Saves changes to a module group's membership, then redirects back to GroupModulesListServlet
 * with the same group and application parameters. If a single muuid is given, that member's serial
 * index, enabled flag and display name are updated first. The group's current members are then
 * loaded and compared with the checked muuids: members not checked are deleted, and checked
 * modules not yet in the group are added with the module's cnname as display name, enabled set to
 * 1 and a serial index read from a per-module parameter. The two ifContain overloads perform these
 * membership tests by muuid.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.GroupModuleDAO;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 删除并添加模块组下的模块
 */
public class GroupModulesManageServlet extends ServletBase {
	/**
	 * doTask.
	 * @param request for request
	 * @param response for response
	 * @throws ServletException for exception
	 */
    public void performTask(HttpServletRequest request, HttpServletResponse response)
	        throws ServletException {
		
		Connection connection = null;
		try {
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			
			// An empty array by default lets the loops and ifContain run when no box is checked;
			// in that case every existing member is deleted.
			String[] muuids = new String[0];
			String mgid = ParamUtils.getParameter(request, "mgid");
			String mgname = ParamUtils.getParameter(request, "mgname");
			String appuuid = ParamUtils.getParameter(request, "appuuid");
			String appname = ParamUtils.getParameter(request, "appname");
			String muuid = ParamUtils.getParameter(request, "muuid");
			// 复选框选中，用户勾选
			if(request.getParameterValues("muuids") != null) {
				muuids = request.getParameterValues("muuids");
			}
			// 获得编辑模块的属性
			if (!muuid.equals("")) {		
				String serialIndex = ParamUtils.getParameter(request, "serialIndex");
				String enabled = ParamUtils.getParameter(request, "enabled");
				// An empty enabled value is stored as 0.
				if (enabled.equals("")) enabled = "0";
				String displayName = ParamUtils.getParameter(request, "displayName");
				GroupModuleDAO mgmDAO = new GroupModuleDAO();
				mgmDAO.setConnection(connection);
				mgmDAO.setMgid(new Integer(mgid));
				mgmDAO.setMuuid(muuid);
				mgmDAO.setEnabled(new Integer(enabled));
				// serialIndex must be numeric here, or NumberFormatException ends the request in
				// handleError.
				mgmDAO.setSerialindex(new Integer(serialIndex));
				mgmDAO.setDisplayname(displayName);
				mgmDAO.update(true);
			}
			// 数据库中存在的模块组和模块的关系
			GroupModuleDAO groupModule = null;
			GroupModuleDAO groupDelete = null;
			List mgModules = null;
			
			// 得到模块组和模块的关系
			groupModule = new GroupModuleDAO();
			groupModule.setConnection(connection);
			groupModule.setMgid(new Integer(mgid));
			daoFactory.setDAO(groupModule);
			// Each element is a GroupModuleDAO (cast below), so an unchecked member can delete
			// itself.
			mgModules = daoFactory.find();
			
			// 和用户选中的模块形成对比
			Iterator delItor = mgModules.iterator();
			while(delItor.hasNext()) {
				groupDelete = (GroupModuleDAO)delItor.next();
				// 若不存在，删除
				if (!this.ifContain(muuids, groupDelete.getMuuid())) {
					groupDelete.delete();
				}	
			}
			// 和选中的模块形成对比，增加复选框中选中的而数据库中没有的
			GroupModuleDAO groupAdd = new GroupModuleDAO();
			groupAdd.setConnection(connection);
			groupAdd.setMgid(new Integer(mgid));
			for (int i = 0; i < muuids.length; i++) {
				// mgModules is the list loaded before the deletions, so the deletions do not
				// change this check.
				if (!ifContain(mgModules, muuids[i])) {
					// 将muuid加入到数据库中
					ModuleDAO mDAO = new ModuleDAO();
					mDAO.setMuuid(muuids[i]);
					mDAO.setConnection(connection);
					daoFactory.setDAO(mDAO);
					// The module is looked up by its muuid only to read its cnname for the display
					// name.
					mDAO = (ModuleDAO)daoFactory.findByPrimaryKey();
					groupAdd.setMuuid(muuids[i]);
					groupAdd.setDisplayname(mDAO.getCnname());
					// The parameter name is serialIndex followed by the muuid, e.g. serialIndexABC
					// for muuid ABC.
					String serialIndex = ParamUtils.getParameter(request, "serialIndex" + muuids[i]);
					groupAdd.setSerialindex(new Integer(serialIndex));
					groupAdd.setEnabled(new Integer(1));
					groupAdd.create();
					mDAO = null;
				} 
			}
			// mgname and appname are URL-encoded with the platform default charset; mgid and
			// appuuid are appended as they are.
			response.sendRedirect(request.getContextPath() + "/servlet/GroupModulesListServlet"
					+ "?mgid=" + mgid + "&mgname=" + URLEncoder.encode(mgname)
					+ "&appuuid=" + appuuid + "&appname=" + URLEncoder.encode(appname));
		} catch (Exception e) {
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
	
	/**
	 * Linear scan of the checked ids; returns false for an empty array.
	 */
	boolean ifContain(String[] muuids, String muuid) {
		for (int i = 0; i < muuids.length; i++) {
			if (muuids[i].equals(muuid)) return true;
		}
		return false;
	}
	/**
	 * Every list element must be a GroupModuleDAO, or the cast throws ClassCastException.
	 */
	boolean ifContain(List list, String muuid) {
		Iterator itor = list.iterator();
		while (itor.hasNext()) {
			GroupModuleDAO gm = (GroupModuleDAO)itor.next();
			if (gm.getMuuid().equals(muuid)) return true;
		}
		return false;
	}
}
