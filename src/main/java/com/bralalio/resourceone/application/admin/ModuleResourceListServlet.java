/*
 * Builds the resource list page for one module and forwards it to moduleresourcelist.jsp.
 * performTask picks one of three near-identical handlers by the task parameter: all resources,
 * function-entry resources (flag "1") or non-function-entry resources (flag "0"). Each handler
 * loads either the module's top-level rows or, when presuuid is given, the children of that
 * resource. It then copies every row into a new ModuleResourceVO that also carries the parent's
 * name. It also loads a second list with the "notincludeself" search and passes both lists and the
 * task name to the JSP as request attributes.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.application.dao.ModuleResourceSearchDAO;
import com.bralalio.resourceone.application.model.ModuleResourceVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Title: 显示指定模块的所有资源
 * </p>
 * <p>
 * Description: 显示指定模块的所有资源Servlet 显示为树状结构
 * </p>
 */
public class ModuleResourceListServlet extends ServletBase {
	public ModuleResourceListServlet() {
	}

	/**
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		try {
			// task共有3种，allres/functionEntres/noneFunctionEntres
			// allres指资源列表,functionEntres指功能入口,noneFunctionEntres指非功能入口
			String task = request.getParameter("task");
			// A missing task falls back to the full list; a value other than the three known names
			// matches no branch, so no handler runs and nothing is forwarded.
			if (task == null) {
				task = "allres";
			}
			if (task.equals("functionEntres")) {
				showFunctionEntres(request, response);
			} else if (task.equals("noneFunctionEntres")) {
				showNoneFunctionEntres(request, response);
			} else if (task.equals("allres")) {
				showAllEntres(request, response);
			}
		} catch (Exception e) {
			handleError(e);
		}
	}

	/**
	 * 显示功能入口内容
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception SQLException
	 * @exception IOException
	 * @exception ServletException
	 * @exception DAOException
	 * @exception ServiceLocatorException
	 */
	private void showFunctionEntres(HttpServletRequest request,
			HttpServletResponse response) throws SQLException, IOException,
			ServletException, DAOException, ServiceLocatorException {
		Connection connection = null;
		try {
			// Each handler opens its own connection under this JNDI name and releases it in its
			// own finally block.
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			String moduleuuid = request.getParameter("moduleuuid");
			String moduleName = request.getParameter("moduleName");
			ModuleResourceSearchDAO msDAO = null;
			String presuuid = request.getParameter("presuuid");
			// An absent presuuid becomes empty, which selects the top-level query below; any
			// non-empty value switches to the child search under that resource.
			if (presuuid == null) {
				presuuid = "";
			}
			@SuppressWarnings("unchecked")
			List<ModuleResourceVO> list = new ArrayList<ModuleResourceVO>();
			@SuppressWarnings("unchecked")
			List moduleResources = new ArrayList();

			// 存储ModuleResource对象
			if (presuuid.equals("")) { // 资源列表
				// Top-level rows are those whose resparentuuid is "0"; the module id and function
				// entry flag "1" narrow them, and serialIndex sets the order.
				ModuleResourceDAO moduleResourceDAO = new ModuleResourceDAO();
				daoFactory.setDAO(moduleResourceDAO);
				moduleResourceDAO.setResparentuuid("0");
				moduleResourceDAO.setMuuid(moduleuuid);
				moduleResourceDAO.setFunctionEntryFlag("1");
				moduleResourceDAO.addOrderBy("serialIndex", true);
				ModuleResourceVO vo = new ModuleResourceVO();
				list = daoFactory.find(vo);
			} else { // 递归资源列表
				// Child search under presuuid; the flag is added as an extra condition, so only
				// children with function entry flag "1" come back.
				msDAO = new ModuleResourceSearchDAO();
				daoFactory.setDAO(msDAO);
				msDAO.setMuuid(moduleuuid);
				msDAO.setResuuid(presuuid);
				msDAO.addCondition("functionEntryFlag", "=", "1");
				msDAO.setWay("searchchild");
				ModuleResourceVO vo = new ModuleResourceVO();
				list = daoFactory.find(vo);
			}
			// Each row costs one extra primary-key lookup for its parent, so a list of n rows
			// makes n further lookups.
			for (ModuleResourceVO moduleResourceDAO : list) {
				ModuleResourceDAO dao = new ModuleResourceDAO();
				daoFactory.setDAO(dao);
				// The row's resparentuuid is the key for the parent lookup; for a top-level row
				// that key is "0". A fresh ModuleResourceDAO is set on the factory each time
				// because the factory last held the list query's DAO.
				dao.setResuuid(moduleResourceDAO.getResparentuuid());
				ModuleResourceDAO parentModuleResourceDAO = (ModuleResourceDAO) daoFactory
						.findByPrimaryKey();
				// A new VO is filled field by field from the row and then given the parent's name
				// before it is added to the list for the JSP.
				ModuleResourceVO result = new ModuleResourceVO();
				result.setResuuid(moduleResourceDAO.getResuuid());
				result.setMuuid(moduleResourceDAO.getMuuid());
				result.setCnname(moduleResourceDAO.getCnname());
				result.setResourcecode(moduleResourceDAO.getResourcecode());
				result.setStatus(moduleResourceDAO.getStatus());
				result.setResurl(moduleResourceDAO.getResurl());
				result.setResparentuuid(moduleResourceDAO.getResparentuuid());
				result.setResourcelevelcode(moduleResourceDAO
						.getResourcelevelcode());
				result.setMemo(moduleResourceDAO.getMemo());
				result.setVersion(moduleResourceDAO.getVersion());
				result.setCreatetime(moduleResourceDAO.getCreatetime());
				result.setSerialIndex(moduleResourceDAO.getSerialIndex());
				// 处理是否是功能入口资源
				result.setEntryflag(moduleResourceDAO.getEntryflag());
				result.setFunctionEntryFlag(moduleResourceDAO
						.getFunctionEntryFlag());
				// 父资源名称，如果为0，那么是根，父返回为“”
				if (parentModuleResourceDAO == null) {
					result.setResparentname("");

				} else {
					result.setResparentname(parentModuleResourceDAO.getCnname());
				}
				moduleResources.add(result);
			}
			// 查询所有资源，这里不用再做权限处理
			msDAO = new ModuleResourceSearchDAO();
			// A fresh search DAO replaces the one used for the child search. With only the module
			// id and "notincludeself" set, this second list depends neither on presuuid nor on the
			// entry flag.
			daoFactory.setDAO(msDAO);
			msDAO.setMuuid(moduleuuid);
			msDAO.setWay("notincludeself");
			List mrs = daoFactory.find(new ModuleResourceVO());
			// mrlist holds the copied rows for the current level; mrslist holds the second
			// search's result.
			request.setAttribute("mrlist", moduleResources);
			request.setAttribute("mrslist", mrs);

			// All three handlers forward to the same JSP and differ only in this attribute, the
			// entry-flag filter and the order of the copied fields.
			request.setAttribute("task", "functionEntres");
			forward(request, response,
					"/resourceone/application/moduleresourcelist.jsp");
			// Closed after the forward returns; if anything before it throws, the finally block
			// still releases the connection.
			connection.close();
		} catch (Exception e) {
			handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}

	/**
	 * 显示非功能入口内容
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception SQLException
	 * @exception IOException
	 * @exception ServletException
	 * @exception DAOException
	 * @exception ServiceLocatorException
	 */
	private void showNoneFunctionEntres(HttpServletRequest request,
			HttpServletResponse response) throws SQLException, IOException,
			ServletException, DAOException, ServiceLocatorException {
		Connection connection = null;
		try {
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			String moduleuuid = request.getParameter("moduleuuid");
			String moduleName = request.getParameter("moduleName");
			ModuleResourceSearchDAO msDAO = null;
			String presuuid = request.getParameter("presuuid");
			if (presuuid == null) {
				presuuid = "";
			}
			@SuppressWarnings("unchecked")
			List<ModuleResourceVO> list = new ArrayList<ModuleResourceVO>();
			@SuppressWarnings("unchecked")
			List moduleResources = new ArrayList();
			// 存储ModuleResource对象
			if (presuuid.equals("")) { // 资源列表
				ModuleResourceDAO moduleResourceDAO = new ModuleResourceDAO();
				daoFactory.setDAO(moduleResourceDAO);
				moduleResourceDAO.setResparentuuid("0");
				moduleResourceDAO.setMuuid(moduleuuid);
				// Same top-level query as the function-entry view, but with flag "0".
				moduleResourceDAO.setFunctionEntryFlag("0");
				moduleResourceDAO.addOrderBy("serialIndex", true);
				ModuleResourceVO vo = new ModuleResourceVO();
				list = daoFactory.find(vo);
			} else { // 递归资源列表
				// With a presuuid, the children of that resource are searched instead. This branch
				// also keeps only rows whose function entry flag is "0".
				msDAO = new ModuleResourceSearchDAO();
				daoFactory.setDAO(msDAO);
				msDAO.setMuuid(moduleuuid);
				msDAO.setResuuid(presuuid);
				msDAO.addCondition("functionEntryFlag", "=", "0");
				msDAO.setWay("searchchild");
				ModuleResourceVO vo = new ModuleResourceVO();
				list = daoFactory.find(vo);
			}
			// The per-row parent lookup and copy work as in showFunctionEntres.
			for (ModuleResourceVO moduleResourceDAO : list) {
				ModuleResourceDAO dao = new ModuleResourceDAO();
				daoFactory.setDAO(dao);
				dao.setResuuid(moduleResourceDAO.getResparentuuid());
				ModuleResourceDAO parentModuleResourceDAO = (ModuleResourceDAO) daoFactory
						.findByPrimaryKey();
				ModuleResourceVO result = new ModuleResourceVO();
				result.setResuuid(moduleResourceDAO.getResuuid());
				result.setMuuid(moduleResourceDAO.getMuuid());
				result.setCnname(moduleResourceDAO.getCnname());
				result.setEntryflag(moduleResourceDAO.getEntryflag());
				result.setResourcecode(moduleResourceDAO.getResourcecode());
				result.setStatus(moduleResourceDAO.getStatus());
				result.setResurl(moduleResourceDAO.getResurl());
				result.setResparentuuid(moduleResourceDAO.getResparentuuid());
				result.setResourcelevelcode(moduleResourceDAO
						.getResourcelevelcode());
				result.setMemo(moduleResourceDAO.getMemo());
				result.setVersion(moduleResourceDAO.getVersion());
				result.setCreatetime(moduleResourceDAO.getCreatetime());
				result.setSerialIndex(moduleResourceDAO.getSerialIndex());
				// 处理是否是功能入口资源
				result.setFunctionEntryFlag(moduleResourceDAO
						.getFunctionEntryFlag());
				// 父资源名称，如果为0，那么是根，父返回为“”
				if (parentModuleResourceDAO == null) {
					result.setResparentname("");

				} else {
					result.setResparentname(parentModuleResourceDAO.getCnname());
				}
				moduleResources.add(result);
			}
			// 查询所有资源，这里不用再做权限处理
			msDAO = new ModuleResourceSearchDAO();
			daoFactory.setDAO(msDAO);
			msDAO.setMuuid(moduleuuid);
			msDAO.setWay("notincludeself");
			List mrs = daoFactory.find(new ModuleResourceVO());
			request.setAttribute("mrlist", moduleResources);
			request.setAttribute("mrslist", mrs);

			// Marks the page as the non-function-entry view.
			request.setAttribute("task", "noneFunctionEntres");
			forward(request, response,
					"/resourceone/application/moduleresourcelist.jsp");
			connection.close();
		} catch (Exception e) {
			handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}

	/**
	 * 显示资源列表
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception SQLException
	 * @exception IOException
	 * @exception ServletException
	 * @exception DAOException
	 * @exception ServiceLocatorException
	 */
	private void showAllEntres(HttpServletRequest request,
			HttpServletResponse response) throws SQLException, IOException,
			ServletException, DAOException, ServiceLocatorException {
		Connection connection = null;
		try {
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			String moduleuuid = request.getParameter("moduleuuid");
			String moduleName = request.getParameter("moduleName");
			ModuleResourceSearchDAO msDAO = null;
			String presuuid = request.getParameter("presuuid");
			if (presuuid == null) {
				presuuid = "";
			}
			@SuppressWarnings("unchecked")
			List<ModuleResourceVO> list = new ArrayList<ModuleResourceVO>();
			@SuppressWarnings("unchecked")
			List moduleResources = new ArrayList();
			// 存储ModuleResource对象
			if (presuuid.equals("")) { // 资源列表
				ModuleResourceDAO moduleResourceDAO = new ModuleResourceDAO();
				daoFactory.setDAO(moduleResourceDAO);
				// No function entry flag is set here, unlike the two flagged views, so top-level
				// rows of both kinds are listed.
				moduleResourceDAO.setResparentuuid("0");
				moduleResourceDAO.setMuuid(moduleuuid);
				moduleResourceDAO.addOrderBy("serialIndex", true);
				ModuleResourceVO vo = new ModuleResourceVO();
				list = daoFactory.find(vo);
			} else { // 递归资源列表
				msDAO = new ModuleResourceSearchDAO();
				daoFactory.setDAO(msDAO);
				msDAO.setMuuid(moduleuuid);
				msDAO.setResuuid(presuuid);
				// The child search has no flag condition either, so every child of presuuid is
				// returned.
				msDAO.setWay("searchchild");
				ModuleResourceVO vo = new ModuleResourceVO();
				list = daoFactory.find(vo);
			}
			for (ModuleResourceVO moduleResourceDAO : list) {
				ModuleResourceDAO dao = new ModuleResourceDAO();
				daoFactory.setDAO(dao);
				dao.setResuuid(moduleResourceDAO.getResparentuuid());
				ModuleResourceDAO parentModuleResourceDAO = (ModuleResourceDAO) daoFactory
						.findByPrimaryKey();
				ModuleResourceVO result = new ModuleResourceVO();
				result.setResuuid(moduleResourceDAO.getResuuid());
				result.setMuuid(moduleResourceDAO.getMuuid());
				result.setCnname(moduleResourceDAO.getCnname());
				result.setResourcecode(moduleResourceDAO.getResourcecode());
				result.setStatus(moduleResourceDAO.getStatus());
				result.setResurl(moduleResourceDAO.getResurl());
				result.setResparentuuid(moduleResourceDAO.getResparentuuid());
				result.setResourcelevelcode(moduleResourceDAO
						.getResourcelevelcode());
				result.setMemo(moduleResourceDAO.getMemo());
				result.setVersion(moduleResourceDAO.getVersion());
				result.setCreatetime(moduleResourceDAO.getCreatetime());
				result.setSerialIndex(moduleResourceDAO.getSerialIndex());
				// 处理是否是功能入口资源
				result.setEntryflag(moduleResourceDAO.getEntryflag());
				result.setFunctionEntryFlag(moduleResourceDAO
						.getFunctionEntryFlag());
				// 父资源名称，如果为0，那么是根，父返回为“”
				if (parentModuleResourceDAO == null) {
					result.setResparentname("");
				} else {
					result.setResparentname(parentModuleResourceDAO.getCnname());
				}
				moduleResources.add(result);
			}
			// 查询所有资源，这里不用再做权限处理
			msDAO = new ModuleResourceSearchDAO();
			daoFactory.setDAO(msDAO);
			msDAO.setMuuid(moduleuuid);
			msDAO.setWay("notincludeself");
			List mrs = daoFactory.find(new ModuleResourceVO());
			request.setAttribute("mrlist", moduleResources);
			request.setAttribute("mrslist", mrs);
			// Marks the page as the full resource list, the same value performTask uses when task
			// is missing.
			request.setAttribute("task", "allres");
			forward(request, response,
					"/resourceone/application/moduleresourcelist.jsp");
			connection.close();
		} catch (Exception e) {
			handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
