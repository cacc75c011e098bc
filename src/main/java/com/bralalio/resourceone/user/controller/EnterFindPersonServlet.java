/*
 * Prepares the person search form. Four code tables and the position-grade list are read through
 * one DAOFactory and stored as request attributes, then the request is forwarded to the search
 * JSP. Each query depends on the setDAO call just before it.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;
import com.bralalio.resourceone.positiongrade.model.PositionGradeVO;
import com.bralalio.resourceone.user.dao.CodeCardTypeDAO;
import com.bralalio.resourceone.user.dao.CodeEducationDAO;
import com.bralalio.resourceone.user.dao.CodeMarryDAO;
import com.bralalio.resourceone.user.dao.CodePoliticalDAO;
import com.bralalio.resourceone.user.model.CodeCardTypeVO;
import com.bralalio.resourceone.user.model.CodeEducationVO;
import com.bralalio.resourceone.user.model.CodeMarryVO;
import com.bralalio.resourceone.user.model.CodePoliticalVO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 响应人员查询操作对应的Servlet
 * 
 */
public class EnterFindPersonServlet extends ServletBase
{

	/**
	 * 页面取得人员查询相关的信息，显示生成人员的查询Form表单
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
			// 建立数据库連接激活对象
			conn = getConnection( "java:comp/env/ResourceOne/DataSource" );
			// All queries share this one connection and factory, and the finally block closes the
			// connection once.
			DAOFactory DAOfactory = new DAOFactory( conn );
			DAOfactory.setDAO( new CodeCardTypeDAO() );
			request.setAttribute( "codecardlist", DAOfactory
					.find( new CodeCardTypeVO() ) );// 得到证件类别表的数据信息
			DAOfactory.setDAO( new CodeMarryDAO() );
			request.setAttribute( "codemarrylist", DAOfactory
					.find( new CodeMarryVO() ) );// 得到婚姻状态表的数据信息
			DAOfactory.setDAO( new CodeEducationDAO() );
			request.setAttribute( "codeeducationlist", DAOfactory
					.find( new CodeEducationVO() ) );// 得到学历信息表的数据信息
			DAOfactory.setDAO( new CodePoliticalDAO() );
			request.setAttribute( "codepoliticallist", DAOfactory
					.find( new CodePoliticalVO() ) );// 得到政治面貌表的数据信息			
			
			// 获取所有职务等级，按序号排序
			PositionGradeDAO positionGradeDAO = new PositionGradeDAO();
			// The ordering is set on the DAO before it is given to the factory, so findAll returns
			// the grades sorted by sequenceno with the flag as passed.
			positionGradeDAO.addOrderBy("sequenceno", true);
			DAOfactory.setDAO(positionGradeDAO);		
			// Unlike the code tables, which use find, the grade list is read with findAll.
			request.setAttribute("pgList", DAOfactory.findAll(new PositionGradeVO()));

			forward( request, response, "/resourceone/user/FindPerson.jsp" );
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
				conn.close();
			}
			catch ( Exception ex )
			{
                // Close failures here are only printed to standard output, while other servlets in
                // this package send them to handleError.
                System.out.println(ex.toString());
			}
		}
	}
}
