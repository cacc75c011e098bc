/*
 * Runs the window template admin actions selected by the operate parameter: create, remove or
 * config. Each request opens its own connection, builds a WindowsTemplate from the request
 * parameters and passes it to a WinsTemplateHandler that shares that connection. Create and remove
 * reload the template list for the list page. Config gathers the template, its cells, the module's
 * resources and the module name for the layout page.
 */
package com.bralalio.resourceone.windows.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.application.model.ModuleResourceVO;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.resourceone.windows.dao.WinsTemplateDAO;
import com.bralalio.resourceone.windows.handler.WinsCellHandler;
import com.bralalio.resourceone.windows.handler.WinsTemplateHandler;
import com.bralalio.resourceone.windows.model.WindowsTemplate;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WinsTemplateServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection connection = null;
		Log log = LogFactory.getFactory().getInstance("system");

		try {
			String operate = ParamUtils.getParameter(request, "operate");
			connection = getConnection("java:comp/env/ResourceOne/DataSource");

			String tuuid = request.getParameter("tuuid");
			String wuuid = ParamUtils.getParameter(request, "wuuid");
			String flag = ParamUtils.getParameter(request, "flag");

			// 模板相关信息
			String cnname = request.getParameter("cnname");
			String arrType = request.getParameter("arrType");
			String array = request.getParameter("array");
			String tcode = request.getParameter("tcode");
			String memo = request.getParameter("memo");

			// Built on every operation; any parameter absent from the request leaves its field
			// null.
			WindowsTemplate template = new WindowsTemplate();
			template.setTuuid(tuuid);
			template.setCnname(cnname);
			template.setArrtype(arrType);
			template.setArray(array);
			template.setTcode(tcode);
			template.setMemo(memo);

			WinsTemplateHandler handler = new WinsTemplateHandler(connection);

			// Only config replaces this target, so an unknown operate value forwards here without
			// setting templateList.
			String url = "/resourceone/windows/templateList.jsp";
			// Template codes stay unique: rows with this tcode are looked up first, and any match
			// sets templateError and skips the insert, yet the list below is reloaded either way.
			if (operate.equals("create")) {
				WinsTemplateDAO findtemplate = new WinsTemplateDAO();
				findtemplate.setTcode(tcode);
				DAOFactory factory = new DAOFactory(connection);
				factory.setDAO(findtemplate);
				List mrList = factory.find();
				if (mrList != null && mrList.size() > 0) {
					request.setAttribute("templateError", "添加模板的模板代码重复");
				} else {
					handler.create(template);
				}

				// The list is reloaded with a new empty template, not the one built from the
				// request.
				template = new WindowsTemplate();
				request.setAttribute("templateList", handler.find(template));
			}
			if (operate.equals("remove")) {
				handler.delete(template);
				template = new WindowsTemplate();
				request.setAttribute("templateList", handler.find(template));

			}
			if (operate.equals("config")) {
				template = handler.findByPrimaryKey(template);

				List list = new WinsCellHandler(connection).find(wuuid,
						tuuid, "");
				String muuid = request.getParameter("muuid");
				log.debug(new StringBuffer().append("moduleuuid:").append(muuid).toString());
				DAOFactory df = new DAOFactory(connection);
				ModuleResourceDAO moduleResDao = new ModuleResourceDAO();
				df.setDAO(moduleResDao);
				moduleResDao.setMuuid(muuid);
				moduleResDao.addOrderBy("serialIndex", true);
				List mrList = df.find(new ModuleResourceVO());
				log.debug(new StringBuffer().append("mrList:").append(mrList).toString());
				
				// 根据resuuid获得当前模块的名称，用于页面显示。
				ModuleResourceDAO mrDAO = new ModuleResourceDAO();
				mrDAO.setResuuid(wuuid);
				// The factory is reused by swapping in a second DAO keyed by wuuid; mName stays an
				// empty string when that lookup finds no row.
				df.setDAO(mrDAO);
				ModuleResourceVO vo = (ModuleResourceVO)df.findByPrimaryKey(new ModuleResourceVO());
				String mName="";
				if(vo!=null){
					mName=vo.getCnname();
				}
				
				request.setAttribute("mrlist", mrList);

				request.setAttribute("template", template);
				request.setAttribute("cellList", list);
				request.setAttribute("mName", mName);
				url = "/resourceone/windows/windowLayout.jsp";
			}
			forward(request, response, url);
		} catch (Exception e) {
			handleError(e);
		} finally {
			// When auto-commit was turned off, pending work is rolled back and auto-commit
			// restored before closing; errors during this cleanup also go to handleError.
			try {
				if (!connection.isClosed()) {
					if (!connection.getAutoCommit()) {
						connection.rollback();
						connection.setAutoCommit(true);
						log.error("AddWinsTemplateServlet|Error while closing connection.");
					}
					connection.close();
				}
			} catch (Exception e) {
				handleError(e);
			}
		}
	}
}
