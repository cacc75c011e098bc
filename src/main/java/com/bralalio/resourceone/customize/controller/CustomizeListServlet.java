/*
 * Builds the user personalization page for the logged-in user's current subsystem. It finds the
 * applications linked to that sysid through RO_SYSAPP, the user's customization row for the sysid,
 * and the customization row flagged as default. These go into request attributes before forwarding
 * to UserCustomize.jsp. isFirst is "1" when the user has no row for this subsystem and "0"
 * otherwise; the same values are what UserCustomizeServlet checks in way1 to choose create or
 * update. Any exception goes to handleError, and the connection is closed in finally.
 */
package com.bralalio.resourceone.customize.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.customize.dao.ApplicationDAO;
import com.bralalio.resourceone.customize.dao.CustomizeDAO;
import com.bralalio.resourceone.customize.model.ApplicationVO;
import com.bralalio.resourceone.customize.model.CustomizeVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomizeListServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			                                                                             IOException {
		Connection conn = null;
		// These defaults, empty strings and a default sysid of 0, reach the page when the matching
		// queries find nothing.
		String strSwithMode = "";
		String strLoginMode = "";
		String strAccessAppUuID = "";
        String strReLoginMode = "";
        String strMenustatus="";
        String strStartURL="";
        String strFontMode="";
        String strFirst = "";
        Integer defaultsid = new Integer(0);
		try {
			// 建立数据库连接
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			//获取当前用户信息
			UserInfo user = (UserInfo) getUser(request);
			DAOFactory df = new DAOFactory(conn);

			ApplicationDAO appdao = new ApplicationDAO();

			// The sysid is concatenated into the clause as a number, so only applications mapped
			// to the user's current subsystem are listed.
			appdao.setWhereClause(" appuuid in(select appuuid from RO_SYSAPP where sysid ="+user.getSysId().toString()+")");
			df.setDAO(appdao);

			List applist = df.find(new ApplicationVO());

			String strPersonUUID = user.getPersonUuid();

			request.setAttribute("appList",applist);
			//获取当前子系统下所有的应用系统，放在request中，供页面使用
			//查询当前用户个性化信息
			CustomizeDAO cdao = new CustomizeDAO();

			df.setDAO(cdao);
			cdao.setPersonUuId(strPersonUUID);
			cdao.setSysId(user.getSysId());

			// This search is filtered by person and current sysid; only the first row returned is
			// used.
			List list = df.find(new CustomizeVO());

			Iterator it = list.iterator();
			if (it.hasNext()) {
				//取出用户的个性化信息，供页面使用
				CustomizeVO cvo = (CustomizeVO) it.next();

				strFirst = "0";
				strSwithMode = cvo.getSwitchMode();
				strLoginMode = cvo.getLoginMode();

                strAccessAppUuID = cvo.getAccessAppUuId();
                strReLoginMode = cvo.getReLoginMode();

                strStartURL = cvo.getLastUrl();
                strFontMode = cvo.getFontmode();
                // A stored null font mode is shown as "0".
                if(strFontMode==null){
                  	strFontMode ="0";
                }

			} else {
				//标记这是新用户进行初始化
				strFirst = "1";
			}

			// A fresh DAO is used so that the sysid filter set above is absent. The default-row
			// search then matches the person's default in any subsystem, and the first match
			// supplies defaultSysId.
			cdao = new CustomizeDAO();
			cdao.setPersonUuId(strPersonUUID);
			cdao.setIsdefault("1");
			df.setDAO(cdao);

			list = df.find(new CustomizeVO());

			it = list.iterator();
			if (it.hasNext()) {
				//获取用户的默认子系统
				CustomizeVO cvo = (CustomizeVO) it.next();
				defaultsid = cvo.getSysId();
			}

		    request.setAttribute("appList",applist);
			request.setAttribute("swithMode",strSwithMode);
			request.setAttribute("loginMode",strLoginMode);
			request.setAttribute("reLoginMode",strReLoginMode);
			request.setAttribute("isFirst",strFirst);
            request.setAttribute("accessAppUuId",strAccessAppUuID);
            request.setAttribute("strURL",strStartURL);
            request.setAttribute("fontmode",strFontMode);
            request.setAttribute("defaultSysId",defaultsid);
			forward(request, response, "/resourceone/customize/UserCustomize.jsp");

		} catch (Exception e) {
			// Errors are passed to the base class handler instead of being rethrown.
			handleError(e);

		} finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException ex1) {
				System.out.println(ex1.toString());
			}

		}
	}
}
