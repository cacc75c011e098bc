/*
 * Resets the logged-in user's customization for the current subsystem to fixed values and clears
 * the isdefault flag on all of that person's rows. It then forwards to CustomizeListServlet, so
 * the page is rebuilt from the reset data. The row is located by person UUID and sysid, loaded via
 * findByPrimaryKey, changed and saved with update.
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

public class ResetUserCustomizeServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException 
	{
		Connection connection = null;
		String strSwithMode = "";
		String strLoginMode = "";

		try {
			// 建立数据库连接
			connection = getConnection("java:comp/env/ResourceOne/DataSource");

			DAOFactory daoFactory = new DAOFactory(connection);
			CustomizeDAO cdaobak = new CustomizeDAO();

			daoFactory.setDAO(cdaobak);

			// getSession() creates an HTTP session if the request has none.
			request.getSession();

			//获取当前用户信息
			UserInfo user = (UserInfo) getUser(request);

			String strUserUUID = user.getPersonUuid();
			String strSysID = user.getSysId().toString();


			cdaobak.setConnection(connection);
			cdaobak.setPersonUuId(strUserUUID);
			cdaobak.setSysId(new Integer(strSysID));
            // The object returned by the lookup replaces cdaobak, and the setters below act on
            // that returned instance.
            cdaobak = (CustomizeDAO) daoFactory.findByPrimaryKey();
            cdaobak.setSwitchMode("1");
            cdaobak.setLoginMode("1");
            cdaobak.setReLoginMode("2");
	        cdaobak.setFontmode("0");
            cdaobak.setMenustatus("");
            cdaobak.setAccessAppUuId("");
            cdaobak.update();
            
			CustomizeDAO cdao = new CustomizeDAO();
			cdao.setConnection(connection);
			// Only isdefault is set here, and the where clause selects every row of this person,
			// so no subsystem stays marked as default.
			cdao.setIsdefault("0");

			cdao.setWhereClause(" personuuid = \'"+strUserUUID+"\'");
			cdao.update(false);

			           
            forward(request, response, "/servlet/CustomizeListServlet");

		} catch (Exception e) {
			handleError(e);
		} finally {
			try {
				// Any error on close, including when the connection was never opened, is ignored.
				connection.close();
			} catch (Exception ex1) {
			}

		}
	}
}
