/*
 * Loads the current user's person record and the lookup lists needed to display and edit it, then
 * forwards everything to the personal-info JSP. A single DAOFactory bound to one connection is
 * reused throughout: for each query it is pointed at a DAO with setDAO, and the next find call
 * runs against that DAO. Each result is stored under a fixed request attribute name that the JSP
 * reads. Any exception goes to handleError, and the connection is closed in the finally block.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.user.dao.CodeCardTypeDAO;
import com.bralalio.resourceone.user.dao.CodeCityDAO;
import com.bralalio.resourceone.user.dao.CodeDegreeDAO;
import com.bralalio.resourceone.user.dao.CodeEducationDAO;
import com.bralalio.resourceone.user.dao.CodeMarryDAO;
import com.bralalio.resourceone.user.dao.CodePoliticalDAO;
import com.bralalio.resourceone.user.dao.CodeProvinceDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.model.CodeCardTypeVO;
import com.bralalio.resourceone.user.model.CodeCityVO;
import com.bralalio.resourceone.user.model.CodeDegreeVO;
import com.bralalio.resourceone.user.model.CodeEducationVO;
import com.bralalio.resourceone.user.model.CodeMarryVO;
import com.bralalio.resourceone.user.model.CodePoliticalVO;
import com.bralalio.resourceone.user.model.CodeProvinceVO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取用户个人信息对应的Servlet
 * 
 */
public class CurPersonInfoServlet extends ServletBase
{

	/**
	 * 获取当前用户的id，通过PersonDAO的findByPrimaryKey()方法来获取用户的信息，
	 * 然后获取系统存储的代码表信息。最后将信息传输给前台显示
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
			// 建立数据库连接激活对象
			conn = getConnection( "java:comp/env/ResourceOne/DataSource" );

			// 获取当前用户的id
			String pid = ( ( UserInfo ) getUser( request ) ).getPersonUuid();
			// The factory keeps the last DAO passed to setDAO, so each setDAO must come before the
			// find or findByPrimaryKey meant for it.
			DAOFactory DAOfactory = new DAOFactory( conn );

			PersonDAO personinfo = new PersonDAO();
			// The primary key is set on the DAO before it is handed to the factory, and
			// findByPrimaryKey uses that key. The id comes from the session user, so only the
			// current user's record is loaded.
			personinfo.setPersonuuid( pid );
			DAOfactory.setDAO( personinfo );
			// The lookup returns an object that replaces the key-only DAO, so personinfo now holds
			// the loaded row.
			personinfo = (PersonDAO) DAOfactory.findByPrimaryKey();

			// 存入request中
			request.setAttribute( "pid", pid );
			// The attribute names here and below are the names the JSP reads; renaming one means
			// changing the page too.
			request.setAttribute( "personInfo", personinfo );
			DAOfactory.setDAO( new CodeMarryDAO() );
			// Each code list is queried with a freshly created, empty VO as the find argument, and
			// the result is stored without further filtering.
			request.setAttribute( "codemarrylist", DAOfactory
					.find( new CodeMarryVO() ) );
			DAOfactory.setDAO( new CodeCardTypeDAO() );
			request.setAttribute( "codecardlist", DAOfactory
					.find( new CodeCardTypeVO() ) );
			DAOfactory.setDAO( new CodeEducationDAO() );
			request.setAttribute( "codeeducationlist", DAOfactory
					.find( new CodeEducationVO() ) );
			DAOfactory.setDAO( new CodePoliticalDAO() );
			request.setAttribute( "codepoliticallist", DAOfactory
					.find( new CodePoliticalVO() ) );
			DAOfactory.setDAO( new CodeDegreeDAO() );
			request.setAttribute( "codedegreelist", DAOfactory
					.find( new CodeDegreeVO() ) );
			DAOfactory.setDAO( new CodeProvinceDAO() );
			request.setAttribute( "codeprovincelist", DAOfactory
					.find( new CodeProvinceVO() ) );
			DAOfactory.setDAO( new CodeCityDAO() );
			// The city list is fetched whole, like the province list, rather than narrowed to the
			// user's province.
			request.setAttribute( "codecitylist", DAOfactory
					.find( new CodeCityVO() ) );

			// 显示用户的信息
			forward( request, response, "/resourceone/user/CurPersonInfo.jsp" );
		}
		catch ( Exception e )
		{

			handleError( e );

		}
		finally
		{
			// 激活对象资源释放
			try
			{
				// This runs even after a failed lookup; if getConnection itself failed, conn is
				// null and the exception goes to handleError.
				conn.close();
			}
			catch ( Exception ex )
			{
				handleError( ex );
			}
		}
	}
}
