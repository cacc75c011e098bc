/*
 * Updates an application from request parameters, optionally replaces its icon, then renames the
 * matching application-role rows and system roles, and redirects to the application list. The
 * uploaded icon is size-checked first: a file over 1 MB only turns off the icon step and stores an
 * error text in the session, while the text fields are still saved. The icon is written by a
 * second update on a fresh ApplicationDAO keyed by the same appuuid, and the file is copied under
 * the web root only after that update returns. Every DAO here shares the one connection opened at
 * the start.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.FileUtil;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.subsystem.handler.SystemRoleHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 应用系统修改.
 */
public class ApplicationUpdateServlet extends com.bralalio.j2ee.servlet.ServletBase {
	/**
	 * doTask.
	 * @param request for request
	 * @param response for reponse
	 * @throws javax.servlet.ServletException for exception
	 * @throws java.io.IOException for IO exception
	 */
    public void performTask(HttpServletRequest request, HttpServletResponse response)
	        throws javax.servlet.ServletException, java.io.IOException {
		Connection connection = null;
		Log log = LogFactory.getFactory().getInstance("system");
		try {
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			new DAOFactory(connection);
			String appuuid = request.getParameter("appuuid");
			String appName = request.getParameter("appName");
			String appVersion = request.getParameter("appVersion");
			String appDeveloper = request.getParameter("appDeveloper");
			String appDesc = request.getParameter("appDesc");
			String serialIndex = request.getParameter("serialIndex");
			String homepage = request.getParameter("homepage");
			String helpurl = request.getParameter("helpurl");
			String fullFileName = null;
			boolean updateIcon = true;
            // A null or empty name means no icon was sent for the appIcon field, and the size
            // check and icon step are then skipped.
            fullFileName = getUploadFileFullName(request, "appIcon");
            if (fullFileName != null && !fullFileName.equals("")) {
                File f = new File(fullFileName);
                // 如果上传文件大于1M则不让更新
                if (f.length() > 1024 * 1024) {
                    updateIcon = false;
                    // getSession(true) creates a session if none exists, so the message is kept
                    // across the redirect at the end.
                    request.getSession(true).setAttribute("appError", "上传图片大小不能超过1M!");
                }
            }
			ApplicationDAO appdao = new ApplicationDAO();
			appdao.setConnection(connection);
			appdao.setAppuuid(appuuid);
			appdao.setAppname(appName);
			appdao.setVersion(appVersion);
			appdao.setDeveloper(appDeveloper);
			appdao.setRemark(appDesc);
			// Integer.valueOf throws NumberFormatException for a missing or non-numeric
			// serialIndex, before any update has run, and control goes to the outer catch.
			appdao.setSerialIndex(Integer.valueOf(serialIndex));
			appdao.setHomepage(homepage);
			appdao.setHelpurl(helpurl);
            appdao.setCreatetime(new Timestamp(System.currentTimeMillis()));
            appdao.update(true);
            if (updateIcon) {
				try {
	                // The upload name is read again for the same appIcon field; the icon step runs
	                // only when the size check left updateIcon true.
	                fullFileName = getUploadFileFullName(request, "appIcon");
	                if (fullFileName != null && !fullFileName.equals("")) {
		                // 更新应用系统图标
	                    InputStream fis = new FileInputStream(new File(fullFileName));
	                    try {
	                    String fileLocation = null;
	                    String localDir = null;
	                    // 修改完数据库后，再将图片文件存入硬盘
	                    fileLocation = appdao.getAppuuid();
	                    // A fresh DAO carries only the key and the icon stream, so this second
	                    // update is separate from the field update above.
	                    ApplicationDAO appIconDao = new ApplicationDAO();
	                    appIconDao.setConnection(connection);
	                    appIconDao.setAppuuid(fileLocation);
	                    appIconDao.setAppicon(fis);
	                    appIconDao.update(true);
	                    // Target is <web root>/application/icon/<appuuid>, a file named by the
	                    // appuuid alone, e.g. appuuid abc gives .../application/icon/abc.
	                    localDir = getServletContext().getRealPath("") + File.separator
                                    + "application" + File.separator + "icon"
                                    + File.separator + fileLocation;
	                    FileUtil.copy(new File(fullFileName), new File(localDir));
	                    } finally {
	                    fis.close();
	                    }
	                }
	            } catch (Exception e) {
                    // Any icon failure is printed and swallowed here, so the role renames and the
                    // redirect still happen.
                    e.printStackTrace();
	                System.out.println("修改应用图标失败：" + e.getMessage());
	            }
            }

            // 修改应用角色列表，appuuid中的单引号需转义
            RoApproleDAO roAppRoleDao = new RoApproleDAO();
            roAppRoleDao.setConnection(connection);
            roAppRoleDao.setAppname(appName);
            // Each single quote is doubled, e.g. appuuid a'b gives appuuid ='a''b'; String.valueOf
            // turns a null appuuid into the text null, so replace does not throw.
            roAppRoleDao.setWhereClause(" appuuid ='" + String.valueOf(appuuid).replace("'", "''") + "'");
            roAppRoleDao.update(false);
            
            // 修改系统角色
            SystemRoleHandler.refreshSysRoleName(appuuid, appName, connection);
			
			response.sendRedirect(request.getContextPath() + "/servlet/ApplicationListServlet");
		} catch (Exception e) {
			log.error("应用管理|error|update app|应用名称：" + e.toString());
			handleError(e);
		} finally {
			try {
				if (connection != null) {
				// If the connection is in manual-commit mode, uncommitted work is rolled back and
				// auto-commit restored before the connection is closed.
				if(!connection.getAutoCommit()) {
					connection.rollback();
					connection.setAutoCommit(true);
				}
				connection.close();
				}
			} catch(SQLException e) {
				this.handleError(e);
			}
		}
	}
}
