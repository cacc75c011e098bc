/*
 * Loads the account record for the person named by the "pid" request parameter and the session
 * user's account type, then forwards both to the account-edit JSP. The account is found by primary
 * key through a DAOFactory bound to the request's connection, which is closed in the finally
 * block.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 对修改个人帐号进行的Servlet
 * 
 */
public class EnterPersonAccountEditServlet extends ServletBase
{

	/**
	 * 页面根据pid取得用户的相关信息，显示生成修改个人帐号的Form表单
	 * 
	 * @param HttpServletRequest
	 *            request HttpServletResponse response
	 */
	protected void performTask( HttpServletRequest request,
			HttpServletResponse response ) throws ServletException, IOException
	{
		Connection conn = null;

		try
		{

			conn = getConnection( "java:comp/env/ResourceOne/DataSource" );
			DAOFactory DAOfactory = new DAOFactory( conn );

			// Unlike CurPersonInfoServlet, the person id comes from the request, so the form can
			// show any person's account, not only the logged-in user's.
			String pid = ParamUtils.getParameter( request, "pid" );

			// 取得用户id对应的帐户信息
			PersonAccountDAO accountinfo = new PersonAccountDAO();
			accountinfo.setPersonuuid( pid );
			DAOfactory.setDAO( accountinfo );
			// findByPrimaryKey uses the pid set on the DAO above, and its result replaces the
			// key-only object.
			accountinfo = (PersonAccountDAO) DAOfactory.findByPrimaryKey();

			request.setAttribute( "personAccount", accountinfo );

			// 得到当前登录用户的帐号类型
			int accounttype = Integer.parseInt( ( ( UserInfo ) getUser( request ) )
					.getIdType().toString() );
			// The account type is stored as a String (for example, 2 becomes "2"), so the JSP
			// compares it as text.
			request.setAttribute( "accounttype", new Integer( accounttype )
					.toString() );

			forward( request, response, "/resourceone/user/EditPersonAccount.jsp" );
		}
		catch ( Exception e )
		{

			handleError( e );
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch ( Exception ex )
			{
                // As in EnterFindPersonServlet, a close failure is only printed and does not reach
                // handleError.
                System.out.println(ex.toString());
			}
		}
	}

}
