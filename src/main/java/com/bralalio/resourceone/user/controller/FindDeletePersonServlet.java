/*
 * Lists people whose deltag is "1", filtered by "searchName", either within the org given by
 * "orgid" or across the orgs the current user manages. The second case applies when orgid is
 * missing, empty or the text "null". In that case, the managed orgs from PersonProcessHandler
 * become an SQL fragment for setOrgCondition. User type 2 gets a quoted IN list, while types 3 and
 * 5 get a level-code prefix subquery plus people in no org; other types get no condition. The
 * list, the search inputs and this servlet's own path as backUrl are stored on the request before
 * the forward to PersonDeleteList.jsp.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.dao.PersonListSearchDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.user.model.PersonListSearchVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 类名称：FindDeletePersonServlet
 * 类描述：查找用户信息
 * 
 */
public class FindDeletePersonServlet extends ServletBase
{
	/**
	 * 
	 * 功能描述：查找用户数据库用户信息
	 *@param request
	 *@param response
	 *@throws ServletException
	 *@throws IOException
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void performTask(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		Connection conn = null;
		String searchName = request.getParameter("searchName");
		String orgid = request.getParameter("orgid");
		String idno = null;
		try
		{	
			PersonListSearchDAO personListSearchDAO = new PersonListSearchDAO();
			// Isflag is "yes" only when orgid holds a real value, and the same test below decides
			// between the org branch and the managed-orgs branch.
			if((orgid!=null)&&!orgid.equals("") && !orgid.equals("null"))
			{
				personListSearchDAO.setIsflag("yes");
			}else
			{
				personListSearchDAO.setIsflag("no");
			}
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory dfactory = new DAOFactory(conn);
			
			
			UserInfo userInfo = (UserInfo)this.getUser(request);			
			Context dctx = Context.getInstance();
			int userType= Integer.parseInt(userInfo.getIdType().toString()); 
			PersonProcessHandler personProcessHandler = new PersonProcessHandler();			
	        String orgUUIDs = personProcessHandler.getAssignOrgsForSystem(conn, userType, dctx);
	        String lastCondition = "";
	        if((orgid==null)||(orgid.equals(""))|| orgid.equals("null")){
				idno = "noorg";
	
				if (userType == 2)
				{
					if (!orgUUIDs.equals(""))
					{
						// Example: "a/b" becomes " in ('a','b')", and ")))" is appended when the
						// fragment is handed to the DAO.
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
									lastCondition += "'"+orgUUIDArr[i]+"'";
							    }
								else
								{
									lastCondition+= "'"+orgUUIDArr[i]+"'";
								}
							    if (i != orgUUIDArr.length-1)
							    	lastCondition += ",";
							    else
							    	lastCondition += ")";
							}
						}
						personListSearchDAO.setOrgCondition(lastCondition+")))");
					}
				}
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
							lastCondition = " in ( select orguuid from ro_org where ";
							OrgDAO orgDao = new OrgDAO();
							
							dfactory.setDAO(orgDao);
							for(int i = 0; i<orgUUIDArr.length; i++)
							{
								// Each managed org's record is fetched by primary key so that its
								// level code can be used as a prefix match.
								orgDao.setOrguuid(orgUUIDArr[i]);
								orgDao = (OrgDAO)dfactory.findByPrimaryKey();
								if (i == 0)
								{
									lastCondition += " orglevelcode like '"+orgDao.getOrglevelcode()+"%' ";
							    }
								if(i != orgUUIDArr.length-1)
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
						// For types 3 and 5, people with no RO_ORGPERSON row are always added
						// here, with no request flag involved.
						lastCondition = lastCondition+ ")) OR ( RO_PERSON.PERSONUUID NOT IN ( SELECT PERSONUUID FROM RO_ORGPERSON)))";
						personListSearchDAO.setOrgCondition(lastCondition);
					}
				}
	        }else{
	        	OrgXmlDAO orgXmlDao = new OrgXmlDAO();
				orgXmlDao.setOrguuid(orgid);	
				dfactory.setDAO(orgXmlDao);
				orgXmlDao = (OrgXmlDAO)dfactory.findByPrimaryKey();
				orgXmlDao.getCnname();
				
				//设置机构编号
				personListSearchDAO.setOrguuid(orgid);
	        }
	        
	       
	       
			dfactory.setDAO(personListSearchDAO);
			// These fields are set after setDAO and before find. Only rows with deltag "1" whose
			// name matches searchName are returned.
			personListSearchDAO.setDeltag("1");
			personListSearchDAO.setCnname(searchName);
			Collection deletePersonList = dfactory.find(new PersonListSearchVO());
			request.setAttribute("personList",deletePersonList);
			request.setAttribute("searchName",searchName);
			request.setAttribute("orgid",orgid);
			request.setAttribute("backUrl","/servlet/FindDeletePersonServlet");
			forward(request, response, "/resourceone/user/PersonDeleteList.jsp");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		finally
		{
			try
			{
				// The connection is closed only if it was opened and is still open. A close
				// failure only prints a message.
				if (conn != null && !conn.isClosed())
					conn.close();
			}
			catch (SQLException e)
			{
				System.out.println("关闭连接异常");
			}
		}
		
	}
}
