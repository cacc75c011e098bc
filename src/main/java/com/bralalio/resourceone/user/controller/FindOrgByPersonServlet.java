/*
 * Shows the orgs a person belongs to, each labelled with its full chain of parent names joined by
 * "->". One OrgDAO query finds the orgs linked to "personUUID" through ro_orgperson. For each org
 * whose parent is not OrgConstants.TopUUID, findAllPName walks up the parents recursively through
 * the same DAOFactory. The renamed records, the person name, the back URL and the uuid go to
 * PersonOrg.jsp.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类名称：FindOrgByPersonServlet
 * 类描述：查找机构
 */

public class FindOrgByPersonServlet extends ServletBase
{
	/**
	 * 
	 * 功能描述：查询人员所属机构，机构名称带上级机构全路径
	 *@param request
	 *@param response
	 *@throws ServletException
	 *@throws IOException
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void performTask(HttpServletRequest request,
							   HttpServletResponse response)
	throws ServletException, IOException
	{
		Connection conn = null;
		String personUUID = ParamUtils.getParameter(request, "personUUID");
		String searchName = ParamUtils.getParameter(request, "personName");
		String backurl = ParamUtils.getParameter(request, "backurl");
		Vector vtOrg = new Vector();
		//返回的查询到的机构集合
		List orgList = new Vector();
		try
		{
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory dfactory = new DAOFactory(conn);
			
			OrgDAO orgdao = new OrgDAO();
			dfactory.setDAO(orgdao);
			
			//人员id
			String activeuid = personUUID == null ? null : personUUID.replace("'", "''");
			
			orgdao.setWhereClause(" orguuid in (select orguuid from ro_orgperson where personuuid='"+activeuid+"')");
			
			List lt = dfactory.find();
			if(lt.size()!=0)
			{
				for(int i=0;i<lt.size();i++)
				{
					OrgDAO orgdao2 = (OrgDAO)lt.get(i);
					String orgAllName = orgdao2.getCnname();
					// Orgs directly under TopUUID keep their own name.
					if(!orgdao2.getParentorguuid().equals(OrgConstants.TopUUID))
				    {
				    	//查询所有该人员机构的上级机构名称
				    	String pName = this.findAllPName(orgdao2.getParentorguuid(),dfactory);
				    	// Example: if the parent chain is A then B, the org "Dept" becomes
				    	// "A->B->Dept". An empty parent path leaves the name as it is.
				    	orgAllName = pName.length()>0 ? pName+"->"+orgAllName : orgAllName;
				    }
					orgdao2.setCnname(orgAllName);
					orgList.add(orgdao2);
				}
			}	
			request.setAttribute("orgList",orgList);
			request.setAttribute("personName",searchName);
			request.setAttribute("backurl",backurl);
			request.setAttribute("personUUID",personUUID);
			forward(request, response, "/resourceone/user/PersonOrg.jsp");
		}
		catch (Exception e)
		{
			handleError(e);
		}
		finally
		{
			try
			{
				if(conn!=null && !(conn.isClosed()))
				{
					conn.close();
				}
			}
			catch (Exception e)
			{
				System.out.println(e.toString());
			}
		}
	}
	
	/**
	 * Returns the name path from the topmost org below TopUUID down to orguuid, for example
	 * "A->B". Recursion stops at an org whose parent is TopUUID. An unknown uuid gives "", and the
	 * caller then keeps the plain name.
	 */
	protected String findAllPName(String orguuid,DAOFactory dfactory) throws DAOException
	{
		OrgDAO orgdao = new OrgDAO();
		Vector vt = new Vector();
		orgdao.setWhereClause(" orguuid = '"+orguuid+"'");
		// Each call points the shared factory at a fresh OrgDAO, replacing whatever DAO the caller
		// had set.
		dfactory.setDAO(orgdao);
		List lt = dfactory.find();
		String orgAllName = "";
		if(lt.size()!=0)
		{
			OrgDAO orgdao2 =(OrgDAO)lt.get(0);
			orgAllName =orgdao2.getCnname();
			if(!orgdao2.getParentorguuid().equals(OrgConstants.TopUUID))
		    {
		    	String pName = findAllPName(orgdao2.getParentorguuid(),dfactory);
		    	orgAllName = pName.length()>0 ? pName+"->"+orgAllName : orgAllName;
		    }
		}
		return orgAllName;
	}
}
