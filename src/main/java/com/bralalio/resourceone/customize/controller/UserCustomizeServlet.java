/*
 * Saves the personalization form for the logged-in user's current subsystem. If way1 is "1", it
 * creates a customization row from the submitted values; otherwise it loads the existing row by
 * person and sysid and overwrites the same fields. Then, unless defaultsid is "-1", it clears
 * isdefault on all of the person's rows and sets it on the row with that sysid. It forwards to
 * CustomizeListServlet to redisplay the page.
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

public class UserCustomizeServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException 
	{
		Connection conn = null;
		
		String strSwithMode = request.getParameter("SwithMode");
		String strLoginMode = request.getParameter("LoginMode");
		String strFontMode = request.getParameter("fontmode");
		String strAccessApp = request.getParameter("AccessApp");
		String strReLoginMode = request.getParameter("ReLoginMode");
		String strFirst = request.getParameter("way1");
		String strStartURL = request.getParameter("URL");
		String strDefaultSysID = request.getParameter("defaultsid");

		try {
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

			//strFirst标记这是否为新用户，若是1,创建新用户

			//若否0，更新用户信息
			if(strFirst.equals("1")){
				cdaobak.setConnection(conn);
				cdaobak.setPersonUuId(strUserUUID);
				cdaobak.setSwitchMode(strSwithMode);
				cdaobak.setLastUrl(strStartURL);
				cdaobak.setLoginMode(strLoginMode);
				cdaobak.setReLoginMode(strReLoginMode);
				cdaobak.setSysId(new Integer(strSysID));
				// AccessApp "-1" means no application was chosen, so the field is not set on
				// create and is left unchanged on update.
				if(!strAccessApp.equals("-1")){
					cdaobak.setAccessAppUuId(strAccessApp);
				}

				cdaobak.setFontmode(strFontMode);
				cdaobak.create();
			}else{
				cdaobak.setConnection(conn);
				cdaobak.setPersonUuId(strUserUUID);
				cdaobak.setSysId(new Integer(strSysID));

	            // On update the existing row must be loaded first; the returned object replaces
	            // cdaobak and receives the new values.
	            cdaobak = (CustomizeDAO) df.findByPrimaryKey();
	            if(!strAccessApp.equals("-1")){
					cdaobak.setAccessAppUuId(strAccessApp);
				}

				cdaobak.setSwitchMode(strSwithMode);
				cdaobak.setLastUrl(strStartURL);
				cdaobak.setLoginMode(strLoginMode);
				cdaobak.setReLoginMode(strReLoginMode);
				cdaobak.setFontmode(strFontMode);
	            cdaobak.update();

			}

			// The clear must run before the set; in the reverse order the row just marked default
			// would be cleared again.
			if(!strDefaultSysID.equals("-1")){
				CustomizeDAO cdao = new CustomizeDAO();
				cdao.setConnection(conn);
				cdao.setIsdefault("0");

				cdao.setWhereClause(" personuuid = \'"+strUserUUID+"\'");
				cdao.update(false);

				cdao.setIsdefault("1");
				// defaultsid is parsed as an Integer, so a non-numeric value throws before this
				// update runs.
				cdao.setWhereClause(" personuuid =\'"+strUserUUID +"\' and sysid = "+new Integer(strDefaultSysID));
				cdao.update(false);
			}
            
			forward(request, response, "/servlet/CustomizeListServlet");

		} catch (Exception e) {
			// Unlike the other customization servlets, errors here are rethrown wrapped in
			// ServletException, including those from missing or non-numeric parameters.
			throw new ServletException(e);
		} finally {
			try {
				conn.close();
			} catch (Exception ex1) {
			}

		}
	}
}
