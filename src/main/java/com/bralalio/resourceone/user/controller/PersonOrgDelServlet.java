/*
 * Removes a person from an organization by deleting the person-organization link rows. When that
 * link was the person's home organization, it also moves the person's directory container back to
 * "Users" and runs the field-update extension. It then resynchronises rights, notifies the
 * organization extensions and redirects to the person's organization list. The database steps
 * share one transaction. If anything fails after bRet is set to 1, the directory move is reversed
 * and the transaction rolled back before handleError.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.handler.UserExtendHandler;
import com.bralalio.resourceone.user.model.PersonOrgVO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonOrgDelServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{

		/* 取得连接 */
		Connection conn = null;
		String orgUUID = ParamUtils.getParameter(request, "orgUUID");
		String personUUID = ParamUtils.getParameter(request, "personUUID");
		String backUrl = request.getParameter("backurl");
		String personName = ParamUtils.getParameter(request, "personName");
		int bRet = 0; 
		OrgADRefHandler orgAD = new OrgADRefHandler();
		String strContainerName = "";

		try {
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			PersonOrgDAO personOrgDAO = new PersonOrgDAO();
			personOrgDAO.setOrguuid(orgUUID);
			personOrgDAO.setPersonuuid(personUUID);
			factory.setDAO(personOrgDAO);

			//找到该人员从属的组织
			PersonOrgVO personOrgVO = new PersonOrgVO();
			//是否属于1，0
			String isBelong = "";
			// find matches the organization and person uuids set above; isBelong ends as "1" if
			// any row has that flag, otherwise as the last row's value, or "" when there are no
			// rows.
			List pOorgList = factory.find(personOrgVO);
			if(pOorgList != null)
			{
				for(int i=0;i<pOorgList.size();i++)
				{
					isBelong =((PersonOrgVO) pOorgList.get(i)).getIsBelong();
					
					if(isBelong.equals("1"))break; 	 					
				}
					
			}
			//transfer AD
			if(isBelong.equals("1"))
			{
				//取得目前DN
				strContainerName = orgAD.findDNByOrguuid(orgUUID.trim(),conn);
				//update personcontainer
				orgAD.updatePersonContainer(personUUID.trim(),"Users",strContainerName);
				
			}
			
			// 使用事务处理
			conn.setAutoCommit(false);
			// Marks the point after which a failure must reverse the directory move and roll back;
			// it returns to 0 after commit.
			bRet = 1;
			// Deletes the rows matching the keys set on personOrgDAO.
			factory.batchDelete();
			if(bRet == 1)
			{
				//同步人员移出组织后的权限信息
				RightSynchronizer.afterRemovePersonFromOrg(conn, personUUID, orgUUID);
				
			}
			
			String[] updateFlag = new String[2];
         updateFlag[0] = "modify";
			updateFlag[1] ="";
			if(isBelong.equals("1"))
			{
			// The second flag is "updateNo" only for a home-organization link; for other links the
			// extension is not called.
			updateFlag[1] ="updateNo";
				/* 根据URL参数创建用户DAO对象 */
				PersonDAO tempDAO = new PersonDAO();
				tempDAO.setPersonuuid(personUUID);
		
				//执行更新字段的扩展
				UserExtendHandler.updateFieldHandler(tempDAO,"",updateFlag, conn);
			}
			conn.commit();
			bRet = 0;
			
			// Runs after commit, and extension errors are only logged, so the removal stands
			// either way.
			try{
				HrPerson person=new HrPerson();
				HrOrg org=new HrOrg();
				person.setUuid(personUUID);
				person.setFullName(personName);
				org.setOrgUuid(orgUUID);
				OrgExtensionManager.doRemoveUserFromOrg(person,org);
			}
			catch(OrgManageExtendException e) {
			  LogFactory.getFactory().getInstance("system").error("组织管理扩展管理类（将人员从组织中移除时出错）错误信息为："+e.getMessage()+":"+e.toString());
			}
			// personName is URL-encoded, while personUUID and backUrl are appended as received.
			response.sendRedirect(request.getContextPath()+"/servlet/FindOrgByPersonServlet"+ "?personUUID="+personUUID+"&personName="+URLEncoder.encode(personName)+"&backurl="+backUrl+"");

		} catch (Exception e) {
				 if (bRet == 1)
			{
				try
				{
					// The container move is reversed only if it was made, since strContainerName
					// otherwise stays "".
					if (!strContainerName.equals(""))
						orgAD.updatePersonContainer(personUUID.trim(),strContainerName,"Users");
					conn.rollback();
				}
				catch(Exception ex1)
				{
					System.out.println("异常=" + ex1.toString());
				}
			}

			handleError(e);
		}finally{
      // Checks for null and for a closed connection, so a failed getConnection does not raise a
      // second error here.
      try{if(conn != null && !conn.isClosed())conn.close();}catch(SQLException e){handleError(e);}
		}
	}
}
