/*
 * Creates a module from form fields unless a module with the same cnname already exists,
 * optionally links it to an application, and redirects to ModuleListServlet. The redirect always
 * carries the application, page number and a message, and tempString echoes the submitted fields
 * back as query parameters, so the list page gets the entered values both when the name is a
 * duplicate and when creation succeeds. Creating the module and its application link runs in one
 * transaction that commits both rows together.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.application.dao.AppModuleDAO;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 添加模块.
 */
public class ModuleAddServlet extends ServletBase {
	/**
	 * doTask.
	 * @param request for request
	 * @param response for response
	 * @throws ServletException for exception
	 */
    public void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {

		Connection connection = null;
		// Stays empty on success; set to the duplicate-name text when cnname is already used.
		String messageString = "";
		String tempString = "";
		try {
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			String cnname = request.getParameter("cnName");
			String enName = request.getParameter("enName");
			String adminFlag = request.getParameter("adminflag");
			// URLEncoder.encode throws NullPointerException if cnName or enName is missing, before
			// any database write.
			tempString += "&cnName=" + URLEncoder.encode(cnname)
					+ "&enName=" + URLEncoder.encode(enName)
					+ "&adminflag=" + adminFlag;
			// Optional fields default to 0 and are echoed back only when they were sent.
			String enabled = "0";
			if (request.getParameter("enabled") != null) {
				enabled = request.getParameter("enabled");
				tempString += "&enabled=" + enabled;
			}
			String needRight = "0";
			if (request.getParameter("needRight") != null) {
				needRight = request.getParameter("needRight");
				tempString += "&needRight=" + needRight;
			}
			String navurl = request.getParameter("navUrl");
			String leftframenabled = request.getParameter("leftFrameEnabled");
			String developer = request.getParameter("developer");
			String memo = request.getParameter("memo");
			// String.valueOf turns a missing navUrl into the text null before encoding, while
			// developer and memo are encoded directly and must be present.
			tempString += "&navUrl=" + URLEncoder.encode(String.valueOf(navurl))
					+ "&leftFrameEnabled=" + leftframenabled
					+ "&developer=" + URLEncoder.encode(developer)
					+ "&memo=" + URLEncoder.encode(memo);
			String serialIndex = "0";
			if (request.getParameter("serialindex") != null) {
				serialIndex = request.getParameter("serialindex");
				tempString += "&serialindex=" + serialIndex;
			}		
			String leftfirst = request.getParameter("leftfirst");
			String helpurl = request.getParameter("helpurl");
			tempString += "&leftfirst=" + leftfirst
					+ "&helpurl=" + URLEncoder.encode(String.valueOf(helpurl));
			String page_num = ParamUtils.getParameter(request,"_page_num");
			
			// 获得模块列表
			List modules = null;
			ModuleDAO moduleDAO = new ModuleDAO();
			moduleDAO.setConnection(connection);
			moduleDAO.setCnname(cnname);
			daoFactory.setDAO(moduleDAO);
			// With only cnname set before find, the returned list is what the duplicate check
			// below tests.
			modules = daoFactory.find();
			// 若模块名存在, message ="此模块名称已经存在,请重新输入"
			if (modules != null && modules.size() != 0) {
				messageString = "此模块名称已经存在,请重新输入";
			} else {				
				// 否则创建模块
				connection.setAutoCommit(false);
				// A fresh UUID becomes the module key; it is read back below for the application
				// link.
				moduleDAO.setMuuid((new UUID()).toString());
				moduleDAO.setEnname(enName);
				// new Integer throws for a missing or non-numeric adminflag, enabled, needRight,
				// leftFrameEnabled or serialindex, and the catch rolls back.
				moduleDAO.setAdminflag(new Integer(adminFlag));
				moduleDAO.setEnabled(new Integer(enabled));
				moduleDAO.setNeedright(new Integer(needRight));
				moduleDAO.setNavurl(navurl);
				moduleDAO.setLeftframeenabled(new Integer(leftframenabled));
				moduleDAO.setDeveloper(developer);
				moduleDAO.setMemo(memo);
                moduleDAO.setCreatetime(new Timestamp(System.currentTimeMillis()));
				moduleDAO.setSerialindex(new Integer(serialIndex));
				moduleDAO.setLeftfirst(leftfirst);
				moduleDAO.setHelpurl(helpurl);
				moduleDAO.create();
				// 将模块加入应用模块表
				if (appuuid != null && !appuuid.equalsIgnoreCase("null") && !appuuid.equalsIgnoreCase("")) {
					AppModuleDAO appModuleDAO = new AppModuleDAO();
					appModuleDAO.setConnection(connection);
					appModuleDAO.setAppuuid(appuuid);
					appModuleDAO.setMuuid(moduleDAO.getMuuid());
					appModuleDAO.create();
				}
				connection.commit();
			}
			response.sendRedirect(request.getContextPath() 
                    + "/servlet/ModuleListServlet"
                    + "?appuuid=" + appuuid 
                    + "&appname=" + URLEncoder.encode(appname)
                    + "&_page_num=" + page_num
                    + "&messageString=" + URLEncoder.encode(messageString)
                    + tempString);
            connection.close();
		} catch (Exception e) {
			try {
				// Rollback is attempted only while the connection is open; if rollback itself
				// fails, the original exception is reported.
				if (connection != null && !connection.isClosed()) {
					connection.rollback();
				}
			} catch (SQLException ex) {
				this.handleError(e);
			}
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
