/*
 * Deletes one module resource, identified by the resuuid parameter, but only when a child search
 * for it returns no rows; otherwise it stores an error message in the session. In both cases it
 * redirects back to ModuleResourceListServlet with the application, module and task parameters, so
 * the same list is shown again, and adds the parent resource when one was passed.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.application.dao.ModuleResourceSearchDAO;
import com.bralalio.resourceone.application.model.ModuleResourceVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Title: 模块管理中删除资源Servlet
 * </p>
 * <p>
 * Description: 模块管理中删除资源Servlet
 * </p>
 */
public class ModuleResourceDeleteServlet extends ServletBase {

	public ModuleResourceDeleteServlet() {
	}

	/**
	 * 任务
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception ServletException
	 */
	@SuppressWarnings("unchecked")
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection connection = null;
		try {
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			// "0" means no parent resource was passed; a missing or empty presuuid both leave it
			// at "0", and only another value adds presuuid and presname to the redirect URL.
			String presuuid = "0";
			if (request.getParameter("presuuid") != null) {
				if (!request.getParameter("presuuid").equals("")) {
					presuuid = request.getParameter("presuuid");
				}
			}
			String task = request.getParameter("task");
			String presname = request.getParameter("presname");
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			String moduleuuid = request.getParameter("moduleuuid");
			String moduleName = request.getParameter("moduleName");
			String resuuid = request.getParameter("resuuid");
			// 此servlet在资源列表、功能入口列表、非功能入口列表中使用，跳转页面相关
			// 的信息要做处理
			String targetUrl = request.getContextPath()
					+ "/servlet/ModuleResourceListServlet?" + "appuuid="
					+ appuuid + "&moduleuuid=" + moduleuuid + "&task=" + task
					+ "&appname=" + URLEncoder.encode(appname)
					+ "&moduleName=" + URLEncoder.encode(moduleName);
			// 如果从目录查找进入查看认证操作查询详细信息，则还返回目录结构
			if (!presuuid.equals("0")) {
				// presname is encoded only on this path. appname and moduleName are encoded in
				// both URLs, so they must be present: URLEncoder.encode throws on null and the
				// request then ends in the catch block.
				targetUrl = request.getContextPath()
						+ "/servlet/ModuleResourceListServlet?" + "appuuid="
						+ appuuid + "&moduleuuid=" + moduleuuid + "&task="
						+ task + "&appname=" + URLEncoder.encode(appname)
						+ "&moduleName=" + URLEncoder.encode(moduleName)
						+ "&presuuid=" + presuuid + "&presname="
						+ URLEncoder.encode(presname);
			}
			ModuleResourceSearchDAO searchDAO = new ModuleResourceSearchDAO();
			daoFactory.setDAO(searchDAO);
			// The "searchchild" way with resuuid set lists the resource's children; the result
			// serves only as the emptiness test below.
			searchDAO.setWay("searchchild");
			searchDAO.setResuuid(resuuid);
			List<ModuleResourceVO> mrs = daoFactory
					.find(new ModuleResourceVO());

			// 没有子资源时才允许删除
			if (mrs.size() == 0) {
				ModuleResourceDAO dao = new ModuleResourceDAO();
				dao.setConnection(connection);
				dao.setResuuid(resuuid);
				dao.delete();
			} else {
				// With children present nothing is deleted; the message is kept in the session so
				// it survives the redirect, which is still sent.
				request.getSession(true).setAttribute("resError",
						new String("请先删除子资源！"));
			}
			connection.close();
			response.sendRedirect(targetUrl);
		} catch (Exception e) {
			handleError(e);
		} finally {
			// Runs on success and on failure, so the connection is also released when the delete
			// or the redirect throws.
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
