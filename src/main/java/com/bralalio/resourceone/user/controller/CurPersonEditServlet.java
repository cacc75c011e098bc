/*
 * Saves the logged-in user's own personal details from a submitted form. It copies form fields
 * into a PersonDAO, updates the person row, and passes the same data to the user extension
 * handlers. It then records an audit entry and a system log entry, and redirects to the page that
 * shows the person's details. A DAOException records a failure audit before the error is handled;
 * every other failure goes straight to handleError, and the connection is closed in all cases.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.exception.UserExtendException;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.user.util.PersonUtil;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 修改个人信息操作对应的Servlet
 * 
 */
public class CurPersonEditServlet extends ServletBase
{

	/**
	 * 响应用户的修改个人信息操作，该函数包含整个的操作流程 从页面获取Form参数，根据该参数对数据库信息进行调节，产生调节成功的记录，然后显示修改过后的人员信息
	 * 
	 * @param HttpServletRequest
	 *            request HttpServletResponse response
	 */
	protected void performTask( HttpServletRequest request,
			HttpServletResponse response ) throws ServletException, IOException
	{
		Connection conn = null;

		String pid = null;

		// CnName is read before the try block because both the success and failure audit messages
		// below include it.
		String CnName = ParamUtils.getParameter( request, "CnName" ).trim();

		try
		{
			// The person id comes from the session user, not from the request, so this servlet can
			// only edit the current user's own record.
			pid = ( ( UserInfo ) getUser( request ) ).getPersonUuid();

			conn = getConnection( "java:comp/env/ResourceOne/DataSource" );

			new DAOFactory( conn );

			PersonDAO personDAO = new PersonDAO();
			// The DAO is given the connection directly, so update() runs on the same connection
			// that the finally block closes.
			personDAO.setConnection( conn );

			personDAO.setPersonuuid( pid );
			personDAO.setCnname( CnName );
			personDAO.setFirstname( ParamUtils.getParameter( request,
					"FirstName" ).trim() );
			personDAO.setLastname( ParamUtils.getParameter( request, "LastName" )
					.trim() );
			personDAO
					.setEnname( ParamUtils.getParameter( request, "EnName" ).trim() );
			personDAO.setIdnum( ParamUtils.getParameter( request, "IDNum" )
					.trim() );
			// Code-table fields are read with plain getParameter and are not trimmed, so an absent
			// field reaches the DAO as null. Free-text fields go through ParamUtils and trim().
			personDAO.setPcode( request.getParameter( "PoliticalStat" ) );
			personDAO.setCardcode( request.getParameter( "IDType" ) );
			// Sex falls back to the supplied default of 0 when the field cannot be read as an
			// integer.
			personDAO.setSex(ParamUtils.getIntegerParameter( request,
					"Sex",new Integer("0")) );
			personDAO.setMarrycode( request.getParameter( "Marry" ) );
			personDAO.setOfficetel( ParamUtils.getParameter( request,
					"OfficeTel" ).trim() );
			personDAO.setOfficefax( ParamUtils.getParameter( request,
					"OfficeFax" ).trim() );
			personDAO
					.setHometel( ParamUtils.getParameter( request, "HomeTel" )
							.trim() );
			personDAO
					.setHomefax( ParamUtils.getParameter( request, "HomeFax" )
							.trim() );
			personDAO
					.setMobile( ParamUtils.getParameter( request, "Mobile" )
							.trim() );
			personDAO
					.setPager( ParamUtils.getParameter( request, "Pager" ).trim() );
			personDAO.setEmail1( ParamUtils.getParameter( request, "Email1" )
					.trim() );
			personDAO.setEmail2( ParamUtils.getParameter( request, "Email2" )
					.trim() );
			personDAO.setCountry( ParamUtils.getParameter( request, "Country" )
					.trim() );
			personDAO.setProvinceid( request.getParameter( "Nation" ) );
			personDAO.setCityid( request.getParameter( "City" ) );
			personDAO.setZip( ParamUtils.getParameter( request, "Zip" ).trim() );
			personDAO.setConnectaddr( ParamUtils.getParameter( request,
					"ConnectAddr" ).trim() );
			personDAO.setEducode( request.getParameter( "LastEduLevel" ) );
			personDAO.setDegreecode( request.getParameter( "LastDegree" ) );
			personDAO.setOtherinfo( ParamUtils.getParameter( request,
					"OtherInfo" ).trim() );
			personDAO.setPersoncode( ParamUtils.getParameter( request,
					"PersonCode" ).trim() );
			// Sequenceno uses the same integer default of 0 as Sex.
			personDAO.setSequenceno(ParamUtils.getIntegerParameter( request,
					"Sequenceno",new Integer("0")));
			//修改个人信息
			personDAO.update( true );
			//同步修改扩展的用户信息
			List list = new ArrayList();
			// The extension handlers receive the DAO converted to the person model. This runs only
			// after update() returns, so they see values that have already been written.
			list.add( PersonUtil.personDaoToHrPerson( personDAO ) );
			UserExtensionManager.doUpdateUserExtended( list );

			//审计接口
			Audit audit = AuditFactory.getFactory().getInstance( "system" );
			// The success audit uses the session person id as actor and the submitted CnName in
			// the message.
			Parameters parames = new Parameters();
			parames.setParameter( "ACTOR", pid );
			parames.setParameter( "OBJECT", "个人信息维护" );
			parames.setParameter( "ACTION", "修改个人信息" );
			parames.setParameter( "MESSAGE", "个人信息" + CnName + "修改成功" );
			audit.record( parames );

			//系统日志
			CommonUtils.addLog( "维护个人基本信息" + personDAO.getCnname(), (UserInfo)getUser(request), "平台.一般人员管理" );

			// The redirect sends the browser to CurPersonInfoServlet, which reads the saved record
			// back from the database. Refreshing that page does not resubmit the form.
			response.sendRedirect( request.getContextPath() + "/servlet/CurPersonInfoServlet" );
		}
		catch ( ServiceLocatorException se )
		{
			// Service-lookup and extension-handler failures skip the failure audit that the
			// DAOException branch writes.
			handleError( se );
		}
		catch ( UserExtendException e )
		{
			handleError( e );
		}
		catch ( DAOException e )
		{
			//审计接口
			Audit audit = AuditFactory.getFactory().getInstance( "system" );
			// A failure audit is written only for DAOException, using the same actor and object as
			// the success entry but a failure message.
			Parameters parames = new Parameters();
			parames.setParameter( "ACTOR", pid );
			parames.setParameter( "OBJECT", "个人信息维护" );
			parames.setParameter( "ACTION", "修改个人信息" );
			parames.setParameter( "MESSAGE", "个人信息" + CnName + "修改失败" );
			audit.record( parames );

			handleError( e );

		}
		catch ( Exception e )
		{
			handleError( e );

		}
		finally
		{
			try
			{
				// If getConnection failed, conn is still null here. The resulting exception is
				// caught just below and passed to handleError, like any close failure.
				conn.close();
			}
			catch ( Exception ex )
			{
				handleError( ex );
			}
		}
	}

}
