/*
 * Prepares the page for assigning people to an organisation, split into people already in the org
 * given by "orgid" and candidates outside it. It first loads the members, then works out which
 * orgs the current user may manage. That set comes from PersonProcessHandler when no selection was
 * posted; otherwise it is the posted "selectedOrgUuids", narrowed by keepManagedOrgs for user
 * types 2, 3 and 5. For types 2, 3 and 5, a non-empty org set becomes an SQL fragment passed to
 * the same PersonOrgSearchDAO through setOrgCondition. Together with the members' uuids, it drives
 * a second query that yields the non-members. Optional comma-separated "uuids" and "names" are
 * paired into a two-column array for the page.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.dao.PersonOrgSearchDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.user.model.PersonOrgSearchVO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类名称：EnterPersonToOrgServlet()
 * 类描述：进入分配组织Servlet
 */
public class EnterPersonToOrgServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request,
							   HttpServletResponse response)
	throws ServletException, IOException
	{
		Connection conn = null;
		
		try
		{
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory dfactory = new DAOFactory(conn);
			
			//从请求中获得组织机构的uuid
			String orguuid = ParamUtils.getParameter(request, "orgid");
			String uuids = request.getParameter("uuids");
			String names = request.getParameter("names"); 
			
			String ifSelectedSomeOrgs = ParamUtils.getParameter(request, "ifSelectedSomeOrgs");
			String needPersonUnbelonged = ParamUtils.getParameter(request, "needPersonUnbelonged");
			String justListPersonUnbelonged = ParamUtils.getParameter(request, "justListPersonUnbelonged");

			//声明人员及机构查询dao，获得请求中组织机构的人员状态为在机构状态的人员
			PersonOrgSearchDAO personOrgSearchDao = new PersonOrgSearchDAO();
			personOrgSearchDao.setOrguuid(orguuid);
			dfactory.setDAO(personOrgSearchDao);	
			// setInOrg(true) selects members for this first find. The same DAO is switched with
			// setInOrg(false) further down and reused.
			personOrgSearchDao.setInOrg(true);
			//将在该机构内的人员作为”属于该机构”的人员
			Collection personInOrg = dfactory.find(new PersonOrgSearchVO());
			
			
			Context dctx = Context.getInstance();
			UserInfo userInfo = (UserInfo)this.getUser(request);			
			// A non-numeric idType throws NumberFormatException, which ends up in handleError.
			int userType= Integer.parseInt(userInfo.getIdType().toString()); 
			PersonProcessHandler personProcessHandler = new PersonProcessHandler();			
			String personuuid = "";
			String orgUUIDs = "";
			
			//	判断是否进行过查询
      
			if (ifSelectedSomeOrgs == null || ifSelectedSomeOrgs.equals(""))
			{
				// 判断操作用户类型
				// 1、 管理员 可管理所有机构;
				// 2、 机构管理员 可管理多个机构(配置文件中);
				orgUUIDs = personProcessHandler.getAssignOrgsForSystem(conn, userType, dctx);
			}
			else
			{
				// For user types other than 2, 3 and 5, the posted selection is used as it stands.
				orgUUIDs = ParamUtils.getParameter(request, "selectedOrgUuids");
				if (userType == 2 || userType == 3 || userType == 5)
				{
					// Type 2 keeps only exact uuid matches, since withSubOrgs is false. Types 3
					// and 5 also keep selected orgs that lie under a managed org by level code.
					orgUUIDs = keepManagedOrgs(dfactory, orgUUIDs,
						personProcessHandler.getAssignOrgsForSystem(conn, userType, dctx), userType != 2);
				}
			}
			
			//为personOrgSearchDao重新构建sql语句
			personOrgSearchDao.setInOrg(false);
			String lastCondition = "";
			//如果登陆用户是机构管理员，则分配人员时只能将人员放入到该机构管理员所管理的机构中
			if (userType == 2)
			{
				if (!orgUUIDs.equals(""))
				{
					// The uuids become a quoted IN list with single quotes doubled. For example,
					// "a/b" gives " in ('a','b')", and ")))" is appended before the fragment goes
					// to setOrgCondition.
					String[] orgUUIDArr = StringUtil.split(orgUUIDs,"/");
					if(orgUUIDArr.length == 0 )
					{
					}
					else
					{
						for(int i = 0; i<orgUUIDArr.length; i++)
						{
						    if (i == 0)
						    {
						    	lastCondition = " in (";
								lastCondition += "'"+orgUUIDArr[i].replace("'", "''")+"'";
						    }
							else
							{
								lastCondition+= "'"+orgUUIDArr[i].replace("'", "''")+"'";
							}
						    if (i != orgUUIDArr.length-1)
						    	lastCondition += ",";
						    else
						    	lastCondition += ")";
						}
					}
					personOrgSearchDao.setOrgCondition(lastCondition+")))");
				}
				
			}
			//如果登陆用户是人员管理员或信息管理员，则分配人员时只能将人员放入到该人员管理员或信息管理员所管理的机构中
			else if (userType == 3 || userType == 5)
			{
				if (!orgUUIDs.equals(""))
				{
					String[] orgUUIDArr = StringUtil.split(orgUUIDs,"/");
					
					
					if(orgUUIDArr.length == 0 )
					{
					}
					else
					{
						// The fragment is a subquery on ro_org that matches each managed org's
						// level code as a prefix. For codes 01 and 0203 it reads "orglevelcode
						// like '01%' or orglevelcode like '0203%'".
						lastCondition = " in ( select orguuid from ro_org where ";
						OrgDAO orgDao = new OrgDAO();
						
						dfactory.setDAO(orgDao);
						for(int i = 0; i<orgUUIDArr.length; i++)
						{
							// There is one primary-key lookup per managed org, and the returned
							// record replaces orgDao for the next iteration.
							orgDao.setOrguuid(orgUUIDArr[i]);
							orgDao = (OrgDAO)dfactory.findByPrimaryKey();
							if (i == 0)
							{
								lastCondition += " orglevelcode like '"+orgDao.getOrglevelcode()+"%' ";
						    }
							else if(i != orgUUIDArr.length-1)
							{
								lastCondition += " or orglevelcode like '"+orgDao.getOrglevelcode()+"%' ";
							}
							else
							{
								lastCondition += "or orglevelcode like '"+orgDao.getOrglevelcode()+"%'";
							}
						}
						lastCondition += ")";
					}
					
					//对单独处理未分配机构的人员进行处理
					//管理员、机构管理员和人员管理员获取未分配人员都是一样的
					//信息管理员的未分配人员必须是其管理机构下的人员，而一般未分配人员是指所有未分配人员
					if(needPersonUnbelonged!=null &&needPersonUnbelonged.equals("yes"))
					{
						// With needPersonUnbelonged set to "yes", people who have no RO_ORGPERSON
						// row are added through an OR branch.
						lastCondition =lastCondition+ ")) OR ( RO_PERSON.PERSONUUID NOT IN ( SELECT PERSONUUID FROM RO_ORGPERSON)))";
					}
					else
					{
						lastCondition = lastCondition+")))";
					}
					
					personOrgSearchDao.setOrgCondition(lastCondition);
				}
			}
			
			//将在该机构内的人员作为”属于该机构”的人员
			Iterator iter = personInOrg.iterator();
			Object obj = null;
			String uuidString = "";
			// Joins the member uuids with "/", for example "p1/p2". The result is empty when the
			// org has no members.
			while (iter.hasNext())
			{
				obj = iter.next();
				PersonOrgSearchVO vo = (PersonOrgSearchVO)obj;
				if(uuidString.equals(""))
				{
					uuidString = vo.getPersonuuid();
				}
				else
					uuidString += "/"+vo.getPersonuuid();
			}
			// The member uuids go to the DAO for the second query. setDAO is called again because
			// the OrgDAO lookups above may have replaced the factory's DAO.
			personOrgSearchDao.setInOrgpUuid(uuidString);
			dfactory.setDAO(personOrgSearchDao);
			//最后获得不在该机构内的人员
			List personNotInOrg = dfactory.find(new PersonOrgSearchVO());
			
			//只列出未分配任何机构的人员
			if(userType == 3 && justListPersonUnbelonged!=null && justListPersonUnbelonged.equals("yes"))
			{
				// For type 3 (and type 5 below) with justListPersonUnbelonged set to "yes", the
				// filtered list is replaced by the people who belong to no org at all.
				personNotInOrg = personProcessHandler.getPersonsNotBelongAnyOrg(dfactory);
			}
			
			if(userType == 5 && justListPersonUnbelonged!=null && justListPersonUnbelonged.equals("yes"))
			{
				personNotInOrg = personProcessHandler.getPersonsNotBelongAnyOrg(dfactory);
			}
			if(uuids!=null && names!=null)
			{
				// Names are paired with uuids by position. If "names" has fewer entries than
				// "uuids", an ArrayIndexOutOfBoundsException reaches handleError.
				String[] uuidStr=StringUtil.split(uuids,",");
			    String[] nameStr=StringUtil.split(names,",");
			    String[][] str=new String[uuidStr.length][2];
			   
			    for(int i=0;i<uuidStr.length;i++)
			    {
			    	str[i][0]=uuidStr[i];
			    	str[i][1]=nameStr[i];
			    }
			    
			    request.setAttribute("valuesArray", str);
			}			
			request.setAttribute("orgid",orguuid);
			request.setAttribute("personInOrg",personInOrg);
			request.setAttribute("personNotInOrg",personNotInOrg);
			forward(request, response, "/resourceone/user/AssignPersonToOrg.jsp");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch (Exception e)
			{
				System.out.println(e.toString());
			}
		}
	}

	/**
	 * Narrows a "/"-separated selection to the managed orgs. An empty managed set returns the
	 * selection unchanged, and an empty selection returns the managed set. A selected uuid
	 * survives if it equals a managed uuid or, when withSubOrgs is true, if its level code starts
	 * with a managed org's code. Example: managed "m1" has code 01, and selected "s1/s2" have
	 * codes 0102 and 02, so the result is "s1". If nothing survives, the full managed set is
	 * returned instead.
	 */
	private String keepManagedOrgs(DAOFactory dfactory, String selected, String managed, boolean withSubOrgs)
	throws Exception
	{
		if (managed == null || managed.equals(""))
			return selected;
		if (selected == null || selected.equals(""))
			return managed;
		String[] selectedArr = StringUtil.split(selected, "/");
		String[] managedArr = StringUtil.split(managed, "/");
		// Managed codes are looked up once up front. Without withSubOrgs the array stays all null,
		// so only exact matches count.
		String[] managedCodes = new String[managedArr.length];
		if (withSubOrgs)
		{
			for (int j = 0; j < managedArr.length; j++)
				managedCodes[j] = getLevelCode(dfactory, managedArr[j]);
		}
		String result = "";
		for (int i = 0; i < selectedArr.length; i++)
		{
			boolean ok = false;
			String code = withSubOrgs ? getLevelCode(dfactory, selectedArr[i]) : null;
			for (int j = 0; j < managedArr.length && !ok; j++)
			{
				if (selectedArr[i].equals(managedArr[j]))
					ok = true;
				else if (code != null)
				{
					String managedCode = managedCodes[j];
					// A managed org with no record has a null code and matches nothing by prefix.
					ok = managedCode != null && code.startsWith(managedCode);
				}
			}
			if (ok)
				result += (result.equals("") ? "" : "/") + selectedArr[i];
		}
		return result.equals("") ? managed : result;
	}

	/**
	 * Returns the org's level code, or null when findByPrimaryKey gives no record. It also leaves
	 * orgDao set as the factory's DAO.
	 */
	private String getLevelCode(DAOFactory dfactory, String orguuid) throws Exception
	{
		OrgDAO orgDao = new OrgDAO();
		orgDao.setOrguuid(orguuid);
		dfactory.setDAO(orgDao);
		orgDao = (OrgDAO)dfactory.findByPrimaryKey();
		return orgDao == null ? null : orgDao.getOrglevelcode();
	}
}
