/*
 * Loads one person named by the "pid" request parameter and gathers everything the person detail
 * page shows. That covers the person record, the marital status, card type, education, political
 * status, degree, province and city code lists, the position-grade list and the person's current
 * position-grade id. One DAOFactory on a single pooled connection is reused for every query, with
 * setDAO swapped before each one, so each find or findByPrimaryKey runs against the DAO set just
 * before it. Results go into request attributes and the request is forwarded to the JSP. Any
 * exception goes to handleError, and the connection is closed in the finally block.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;
import com.bralalio.resourceone.positiongrade.model.PersonPGVO;
import com.bralalio.resourceone.positiongrade.model.PositionGradeVO;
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
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonInfoServlet extends ServletBase
{
   protected void performTask(
      HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException
   {
      /* 取得连接 */
      Connection conn = null;
      try
      {
     
         // The JNDI name must match the container's resource configuration, and this one
         // connection serves every query below.
         conn = getConnection("java:comp/env/ResourceOne/DataSource");
         /* 根据URL参数创建用户DAO对象，然后从数据表中装入数据到DAO */
         String personUUID = ParamUtils.getParameter( request, "pid" );
         String url = ParamUtils.getParameter( request, "backurl" );
         // Stays empty when the person has no position-grade row, so the page gets "" rather than
         // null under "pgid".
         String postionUUID="";
         DAOFactory factory = new DAOFactory(conn);
         PersonDAO pDao = new PersonDAO();
         pDao.setPersonuuid(personUUID);
         factory.setDAO(pDao);
         // Returns the loaded DAO for the uuid set on pDao; that returned object later supplies
         // the person uuid for the position-grade lookup.
         PersonDAO tempDao = (PersonDAO)factory.findByPrimaryKey();
         request.setAttribute("personInfo", tempDao);

         /* 取得婚姻情况代码表的值，放入HTTP请求中 */
         CodeMarryDAO tempCodeMarryDAO = new CodeMarryDAO();
         factory.setDAO(tempCodeMarryDAO);
         // The DAO set just before decides which table find reads; the new value object carries no
         // request data.
         request.setAttribute("codemarrylist",factory.find(new CodeMarryVO()));
         /* 取得证件类型代码表的值，放入HTTP请求中 */
         CodeCardTypeDAO tempCodeCardTypeDAO = new CodeCardTypeDAO();
         factory.setDAO(tempCodeCardTypeDAO);
         request.setAttribute("codecardlist",factory.find(new CodeCardTypeVO()));
         /* 取得学历情况代码表的值，放入HTTP请求中 */
         CodeEducationDAO tempCodeEducationDAO = new CodeEducationDAO();
         factory.setDAO(tempCodeEducationDAO);
         request.setAttribute("codeeducationlist",factory.find(new CodeEducationVO()));
         /* 取得政治面貌代码表的值，放入HTTP请求中 */
         CodePoliticalDAO tempCodePoliticalDAO = new CodePoliticalDAO();
         factory.setDAO(tempCodePoliticalDAO);
         request.setAttribute("codepoliticallist",factory.find(new CodePoliticalVO()));
         /* 取得学位情况代码表的值，放入HTTP请求中 */
         CodeDegreeDAO tempCodeDegreeDAO = new CodeDegreeDAO();
         factory.setDAO(tempCodeDegreeDAO);
         request.setAttribute("codedegreelist",factory.find(new CodeDegreeVO()));
         
         /* 取得省代码表的值，放入HTTP请求中 */
	       CodeProvinceDAO tempCodeProvinceDAO = new CodeProvinceDAO();
	       factory.setDAO(tempCodeProvinceDAO);
	       request.setAttribute("codeprovincelist",factory.find(new CodeProvinceVO()));
	
	       /* 取得市代码表的值，放入HTTP请求中 */
	       CodeCityDAO tempCodeCityDAO = new CodeCityDAO();
	       factory.setDAO(tempCodeCityDAO);
	       request.setAttribute("codecitylist",factory.find(new CodeCityVO()));
         PositionGradeDAO pgDao = new PositionGradeDAO();
		 // Must be set before findAll runs so the grade list comes back ordered by sequenceno.
		 pgDao.addOrderBy("sequenceno", true);
         factory.setDAO(pgDao);
         request.setAttribute("pgList", factory.findAll(new PositionGradeVO()));
         
         PersonPGDAO personPGDao = new PersonPGDAO();
		 // Filters person-grade rows by the uuid of the record loaded above, not by the raw
		 // parameter.
		 personPGDao.setPersonUuid(tempDao.getPersonuuid());
		 factory.setDAO(personPGDao);
		 List list = factory.find(new PersonPGVO());
		 // Only the first row is used, so a person with two grade rows gets the first row's pgId
		 // as the selected grade.
		 if (list.size() > 0) {
		    postionUUID = ((PersonPGVO)list.iterator().next()).getPgId().toString();
		 }
         request.setAttribute("pgid", postionUUID);
         // The back URL is passed to the page unchanged.
         request.setAttribute("backUrl", url);
         forward(request, response, "/resourceone/user/PersonInfo.jsp");
      }
      catch (Exception e)
      {
         handleError(e);
      }
      finally
      {
         // Runs even when getConnection failed; conn is then null, and the resulting exception is
         // caught and printed rather than replacing the original error.
         try{conn.close();}catch(Exception ex){System.out.println(ex.toString());}
      }
   }
}
