/*
 * Builds the person list for the management page, either for one organization given by "orgid" or,
 * with no organization chosen, for the organizations assigned to the current account. performTask
 * reads the account type from the logged-in UserInfo and calls getPersonInsystem. That method
 * returns the search results with the organization name appended as the last element, and
 * performTask strips it off before storing the list. getPersonInsystem turns the assigned
 * organizations into an SQL fragment for PersonListSearchDAO and runs the search through the
 * shared DAOFactory.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.user.dao.PersonListSearchDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.user.model.PersonListSearchVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonListServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		/* 取得连接 */
		Connection conn = null;
		try
		{
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			String orgid = request.getParameter("orgid");
			Context context = Context.getInstance();
			// The id type must parse as an int; a non-numeric value throws NumberFormatException,
			// which reaches handleError.
			int accountType = Integer.parseInt(((UserInfo) getUser(request)).getIdType().toString());
			String assignOrgs = "";
			List personList = getPersonInsystem(conn,accountType,context,orgid,factory);
			// Relies on getPersonInsystem appending orgcnname last even when no persons match, so
			// the list has at least one element here.
			String orgcnname = (String)personList.get(personList.size()-1);
			// After removal the list holds only search results for the page.
			personList.remove(personList.size()-1);
			request.setAttribute("orgCnname",orgcnname);
			/* 将用户列表对象放入HTTP请求中 */
			request.setAttribute("personList", personList);
			request.setAttribute("accounttype", new Integer(accountType).toString());
			/* 跳转到用户管理页面 */
			forward(request, response, "/resourceone/user/PersonList.jsp");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		finally
		{
			try{conn.close();}catch(Exception ex){System.out.println(ex.toString());}
		}
	}
	public List getPersonInsystem(Connection conn, int accountType, Context context, String orgid, 
		DAOFactory factory) throws SQLException, DAOException, EntityException
	{
      List personList = new Vector();
		PersonListSearchDAO personSearch = new PersonListSearchDAO();
      // The literal string "null" is treated the same as a missing or empty orgid.
      if (orgid == null || orgid.equals("") || orgid.equals("null"))
         personSearch.setIsflag("no");
      else
         personSearch.setIsflag("yes");
		String assignOrgs = "";
		PersonProcessHandler personProcess = new PersonProcessHandler();
		// A slash-separated list of assigned organization uuids; when it is empty, no organization
		// condition is set below.
		assignOrgs = personProcess.getAssignOrgsForSystem(conn,accountType,context);
		String organ = "";
		String orgcnname = "";
		if (orgid == null || orgid.equals("") || orgid.equals("null"))
		{
			orgcnname = "noorg";
			String condition = "";
			// Type 2 matches persons by organization uuid, while types 3 and 5 match every
			// organization whose level code starts with an assigned one's; other types get no
			// organization condition.
			if (accountType == 2)
			{
				if (!assignOrgs.equals(""))
				{
					// For example, "a/b" splits into two uuids and the loop builds " in ('a','b')"
					// before the closing suffix is appended.
					String[] orgs = StringUtil.split(assignOrgs,"/");
					if (orgs.length != 0)
					{
						condition += " in (";
						for (int i = 0; i < orgs.length; i++)
						{
							condition += "'" + orgs[i] + "'";
							if (i != orgs.length - 1)
								condition += ",";
							else
								condition += ")";
						}
					}
					condition = condition + ")))";
					personSearch.setOrgCondition(condition);

				}
			}
			else if (accountType == 3 || accountType == 5)
			{
				if (!assignOrgs.equals(""))
				{
					String[] orgs = StringUtil.split(assignOrgs,"/");
					if (orgs.length != 0)
					{
						condition = " in ( "
							+ "select orguuid from ro_org where ";
						OrgDAO orgDao = new OrgDAO();
						factory.setDAO(orgDao);

						for (int i = 0; i < orgs.length; i++)
						{
							orgDao.setOrguuid(orgs[i]);
							// Each uuid is loaded through the factory for its level code, and the
							// returned OrgDAO is reused for the next key.
							orgDao = (OrgDAO) factory.findByPrimaryKey();
							if (i == 0)
							{
								// With level codes 001 and 002 this yields "orglevelcode like
								// '001%' or orglevelcode like '002%'", matching those
								// organizations and every organization whose code extends them.
								condition = condition + " orglevelcode like '"
									+ orgDao.getOrglevelcode() + "%' ";
							}
							else if (i != orgs.length - 1)
							{
								condition = condition + " or orglevelcode like '" + orgDao.getOrglevelcode() + "%' ";
							}
							else
							{
								condition = condition + "or orglevelcode like '" + orgDao.getOrglevelcode() + "%'";
							}
						}
						condition += ")";
					}
					// Also admits persons who have no organization link at all.
					condition += ")) OR ( RO_PERSON.PERSONUUID NOT IN ( SELECT PERSONUUID FROM RO_ORGPERSON)))";
					personSearch.setOrgCondition(condition);
				}
			}
		}
		else
		{
			OrgXmlDAO orgXmlDao = new OrgXmlDAO();
			orgXmlDao.setOrguuid(orgid);
			factory.setDAO(orgXmlDao);
			// The chosen organization is loaded only for the name returned by getCnname, which the
			// page shows.
			orgXmlDao = (OrgXmlDAO) factory.findByPrimaryKey();
			orgcnname = orgXmlDao.getCnname();
			personSearch.setOrguuid(orgid);
		}
		// Only persons whose deltag is "0" are listed.
		personSearch.setDeltag("0");
		factory.setDAO(personSearch);
		personList = factory.find(new PersonListSearchVO());
		// Appending at size() puts the name last, which performTask depends on.
		personList.add(personList.size(),orgcnname);
		return personList;
	}
}
