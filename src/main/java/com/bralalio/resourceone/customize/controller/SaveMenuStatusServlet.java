/*
 * Records where the user last was in the menu. It reads the appgrpid, appuuid, moduleGrpKey and
 * moduleKey parameters, loads the user's customization row for the current subsystem, stores the
 * four values joined by '*' as menu status and appuuid as the accessed application, then forwards
 * to saveok.jsp.
 */
package com.bralalio.resourceone.customize.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.customize.dao.CustomizeDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveMenuStatusServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		Connection conn = null;
		String strSwithMode = "";
		String strLoginMode = "";

		try {
			String strAppGrpID = request.getParameter("appgrpid");
       		String strAppUUID = request.getParameter("appuuid");
       		String strModuleGrpKey   = request.getParameter("moduleGrpKey");
       		String strModuleKey   = request.getParameter("moduleKey");

			// 建立数据库连接
			conn = getConnection("java:comp/env/ResourceOne/DataSource");

			DAOFactory df = new DAOFactory(conn);
			CustomizeDAO cdaobak = new CustomizeDAO();

			df.setDAO(cdaobak);

			request.getSession();

			//获取当前用户信息
			UserInfo user = (UserInfo) getUser(request);

			String strUserUUID = user.getPersonUuid();
			String strSysID = user.getSysId().toString();


			cdaobak.setConnection(conn);
			cdaobak.setPersonUuId(strUserUUID);
			cdaobak.setSysId(new Integer(strSysID));

            // The loaded row, keyed by person UUID and sysid, replaces cdaobak before it is
            // changed.
            cdaobak = (CustomizeDAO) df.findByPrimaryKey();
            // Example: appgrpid 3, appuuid X, moduleGrpKey g and moduleKey m give "3*X*g*m". A
            // missing parameter becomes the text "null" in the joined value.
            cdaobak.setMenustatus(strAppGrpID+"*"+strAppUUID+"*"+strModuleGrpKey+"*"+strModuleKey);
            cdaobak.setAccessAppUuId(strAppUUID);
            cdaobak.update();

			forward(request, response, "/resourceone/customize/saveok.jsp");

		} catch (Exception e) {
			handleError(e);

		} finally {
			try {
				// Close errors are swallowed, which also covers a connection that was never
				// obtained.
				conn.close();
			} catch (Exception ex1) {
			}

		}
	}
}
