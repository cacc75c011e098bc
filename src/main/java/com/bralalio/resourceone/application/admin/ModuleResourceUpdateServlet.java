/*
 * Updates one module resource from form parameters, then redirects back to
 * ModuleResourceListServlet with the list's context. Before writing, it checks other rows of the
 * same module: the name and version must not belong to another resource, and when the entryflag
 * parameter is present no other resource may already be the entry resource. A failed check stores
 * a message in the session and skips the update; the redirect is sent whenever nothing throws.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Title: 模块管理中修改资源信息Servlet
 * </p>
 * <p>
 * Description: 模块管理中修改资源信息Servlet
 * </p>
 */
public class ModuleResourceUpdateServlet extends ServletBase {

	public ModuleResourceUpdateServlet() {
	}

	/**
	 * 重载父方法，实现任务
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
			// 通过从哪个页面跳转到此servlet，来指定从哪个页面跳转到
			// ModuleResourceListServlet
			String presuuid = "0";
			if (request.getParameter("presuuid") != null) {
				if (!request.getParameter("presuuid").equals("")) {
					presuuid = request.getParameter("presuuid");
				}
			}
			String presname = request.getParameter("presname");
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			String moduleuuid = request.getParameter("moduleuuid");
			String moduleName = request.getParameter("moduleName");

			String resuuid = request.getParameter("resuuid");
			String resname = request.getParameter("resname");
			String rescode = request.getParameter("rescode");
			String serialIndex = request.getParameter("serialIndex");
			String isFunctionEntry = request
					.getParameter("isFunctionEntry");
			String entryflag = request.getParameter("entryflag");
			// isFunctionEntry and resstatus both fall back to "0" when absent.
			if (isFunctionEntry == null) {
				isFunctionEntry = "0";
			}
			String resstatus = "0";
			if (request.getParameter("resstatus") != null) {
				resstatus = request.getParameter("resstatus");
			}
			String resurl = request.getParameter("resurl");
			String resversion = request.getParameter("resversion");
			String parentres = request.getParameter("parentres");
			String resdesc = request.getParameter("resdesc");

			String fromflag = request.getParameter("fromflag");
			// An absent fromflag becomes empty, so "&fromflag=" is appended with no value rather
			// than the text null.
			if (fromflag == null) {
				fromflag = "";
			}
			String task = request.getParameter("task");
			String targetUrl = request.getContextPath()
					+ "/servlet/ModuleResourceListServlet?" + "appuuid="
					+ appuuid + "&moduleuuid=" + moduleuuid + "&task=" + task
					+ "&appname=" + URLEncoder.encode(appname)
					+ "&moduleName=" + URLEncoder.encode(moduleName)
					+ "&fromflag=" + fromflag;
			// 如果从目录查找进入查看认证资源查询详细信息，则还返回目录结构
			if (!presuuid.equals("0")) {
				// Same URL as above plus presuuid and presname; presname is encoded only on this
				// path.
				targetUrl = request.getContextPath()
						+ "/servlet/ModuleResourceListServlet?" + "appuuid="
						+ appuuid + "&moduleuuid=" + moduleuuid + "&task="
						+ task + "&appname=" + URLEncoder.encode(appname)
						+ "&moduleName=" + URLEncoder.encode(moduleName)
						+ "&presuuid=" + presuuid + "&presname="
						+ URLEncoder.encode(presname) + "&fromflag="
						+ fromflag;
			}
			ModuleResourceDAO mrDAO1 = new ModuleResourceDAO();
			mrDAO1.setConnection(connection);
			mrDAO1.setCnname(resname);
			mrDAO1.setVersion(resversion);
			mrDAO1.setMuuid(moduleuuid);
			// Finds rows of this module with the same cnname and version; a match is a conflict
			// only if it has a different resuuid.
			daoFactory.setDAO(mrDAO1);
			// 校验同一模块下资源名称与版本的唯一性
			List<ModuleResourceDAO> exist = daoFactory.find();
			List<ModuleResourceDAO> entryExist = null;
			// 当只能有一个入口资源时的校验
			if (entryflag != null) {
				// Runs only when entryflag is present, and fetches the module's rows already
				// flagged as entry resources.
				ModuleResourceDAO mrDAO2 = new ModuleResourceDAO();
				mrDAO2.setMuuid(moduleuuid);
				mrDAO2.setEntryflag("1");
				daoFactory.setDAO(mrDAO2);
				entryExist = daoFactory.find();
			}
			// Only the first match is compared. Example: giving resource A the name and version of
			// resource B returns B, whose resuuid differs, so the update is refused; saving A
			// unchanged returns A itself and passes. The duplicate check comes first, so at most
			// one message is stored.
			if (exist != null && exist.size() >= 1
					&& !exist.get(0).getResuuid().equals(resuuid)) {
				request.getSession(true).setAttribute("resError",
						new String("更新的资源与已存在的资源重复"));
			} else if (entryExist != null && entryExist.size() >= 1
					&& !entryExist.get(0).getResuuid().equals(resuuid)) {
				request.getSession(true).setAttribute("resError",
						new String("一个模块下只能有一个入口资源"));
			} else {
				ModuleResourceDAO mrDAO = new ModuleResourceDAO();
				mrDAO.setConnection(connection);
				mrDAO.setCnname(resname);
				mrDAO.setResurl(resurl);
				mrDAO.setResuuid(resuuid);
				mrDAO.setResourcecode(rescode);
				mrDAO.setStatus(resstatus);
				// serialIndex must be a decimal integer; a missing or non-numeric value makes
				// Integer.valueOf throw before update runs, and the request ends in the catch
				// block.
				mrDAO.setSerialIndex(Integer.valueOf(serialIndex));
				mrDAO.setFunctionEntryFlag(isFunctionEntry);
				// 处理是否是入口资源
				if (entryflag != null) {
					// Only the parameter's presence counts, not its value, which matches the
					// condition of the entry check above.
					mrDAO.setEntryflag("1");
				} else {
					mrDAO.setEntryflag("0");
				}
				mrDAO.setMemo(resdesc);
				mrDAO.setVersion(resversion);
				// createtime is overwritten with the current time on every update.
				mrDAO.setCreatetime(new Timestamp(System.currentTimeMillis()));
				mrDAO.update(true);
			}
			connection.close();
			response.sendRedirect(targetUrl);
		} catch (Exception e) {
			handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
