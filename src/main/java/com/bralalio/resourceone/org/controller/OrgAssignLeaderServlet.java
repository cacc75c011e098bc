/*
 * Assigns a leader to an organization through a position whose code is the organization's Chinese
 * name plus "leader". With way=setleader it looks up the current holder of that position and the
 * organization's members, then forwards both to the assignment page. With way=save it makes sure
 * the position exists or clears its previous holders, gives it to the chosen person, and forwards
 * to the organization list. Any other way value forwards nowhere.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgPersonSearchDAO;
import com.bralalio.resourceone.org.dao.OrgPositionPSearchDAO;
import com.bralalio.resourceone.org.model.OrgPersonVO;
import com.bralalio.resourceone.org.model.OrgPositionPVO;
import com.bralalio.resourceone.position.dao.PersonPositionDAO;
import com.bralalio.resourceone.position.dao.PositionDAO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: 组织，人员维护子模块<br/>
 * 实现为组织分配领导人员数据</p>
 */

public class OrgAssignLeaderServlet extends ServletBase {
	protected void performTask(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		Connection con = null;
		String way = ParamUtils.getParameter(request ,"way") ;
		String CunrentOrgID = ParamUtils.getParameter(request, "CunrentOrgID");
		String CunrentCnName = ParamUtils.getParameter(request,"CunrentCnName");
		String ParentOrgID = ParamUtils.getParameter(request,"ParentOrgID");
		try{
			con = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofactory = new DAOFactory(con);
			if (way.equals("setleader")){
				//查询该组织是否有领导人员,如果有返回list调出id
				OrgPositionPSearchDAO searchDAO1 = new OrgPositionPSearchDAO(); 
				searchDAO1.setConnection(con); 
				searchDAO1.setOrgUuid(CunrentOrgID); 
				searchDAO1.setLeaderPositionCode(CunrentCnName + "leader");
				daofactory.setDAO(searchDAO1);
				List leaderlist = daofactory.find(new OrgPositionPVO());
				//保存该组织领导人员名，id等信息
				String leadername = "";
				String orgPersonUuid = "";
				// Only the first row is taken as the leader. With no rows both values stay empty
				// strings, and the page returns the empty orgPersonUuid so that save takes the
				// branch that creates the position.
				if(leaderlist != null && leaderlist.size() != 0){
				 leadername = ((OrgPositionPVO)leaderlist.get(0)).getCnname();
				 orgPersonUuid = ((OrgPositionPVO)leaderlist.get(0)).getPersonUuid();
				}
				//领导人员id返回前台用于更改领导人员
				request.setAttribute("orgPersonUuid", orgPersonUuid);
				request.setAttribute("leaderName", leadername);
				//取得组织内所有人员
				OrgPersonSearchDAO searchDAO2 = new OrgPersonSearchDAO();
				List l ; 
				searchDAO2.setConnection(con);
				searchDAO2.setOrguuid(CunrentOrgID);
				// The current leader's uuid is passed to the member search; it is empty when there
				// is no leader.
				searchDAO2.setCurrentLeaderUUID(orgPersonUuid);
				daofactory.setDAO(searchDAO2);
				l = daofactory.find(new OrgPersonVO());							
				request.setAttribute("personInOrgList",l);
				request.setAttribute("orgUuid",CunrentOrgID);
				request.setAttribute("orgName",CunrentCnName);
				request.setAttribute("ParentOrgID",ParentOrgID);
				//转到组织内领导分配页面
				this.forward(request, response, "/resourceone/org/OrgAssignLeader.jsp");
			}
			else if (way.equals("save")){
				
				String personInOrgList = ParamUtils.getParameter(request ,"personInOrgList");
				PersonPositionDAO personPositionDAO = new PersonPositionDAO();
				String orgPersonUuid = ParamUtils.getParameter(request ,"orgPersonUuid") ;
				// An empty orgPersonUuid means no leader was found, and the position is created
				// only if a lookup by its code returns nothing. Otherwise every person-position
				// row with this code is deleted, so the previous leader loses it before the new
				// one is assigned.
				if(orgPersonUuid == null  || orgPersonUuid.equals("")){
				PositionDAO parDAO = new PositionDAO();
				parDAO.setPCode(CunrentCnName + "leader");
				daofactory.setDAO(parDAO);
				if((PositionDAO)daofactory.findByPrimaryKey() == null){
					PositionDAO positionDAO1 = new PositionDAO();
					positionDAO1.setConnection(con);  
					positionDAO1.setOrgUuid(CunrentOrgID);  
					positionDAO1.setPCode(CunrentCnName + "leader");  
					positionDAO1.setPname(CunrentCnName + "领导");
					positionDAO1.setRemark("");
					positionDAO1.create();
				}
				}else{					
				personPositionDAO.setPCode(CunrentCnName + "leader");
				daofactory.setDAO(personPositionDAO);
				daofactory.batchDelete();
				}
				
				//判断该人员是否已有组织领导职位
				PersonPositionDAO personPositionDAO1 = new PersonPositionDAO();
				personPositionDAO1.setPCode(CunrentCnName + "leader");
				// personInOrgList carries the selected person's uuid. The assignment is created
				// only when that person does not already hold the code, so a repeated save adds no
				// second row.
				personPositionDAO1.setPersonuuid(personInOrgList);
				daofactory.setDAO(personPositionDAO1);
				List tmp = daofactory.find();
				if(tmp == null || tmp.size() == 0){
					personPositionDAO1.setConnection(con);
					personPositionDAO1.setPCode(CunrentCnName + "leader");
					personPositionDAO1.setPersonuuid(personInOrgList);
					personPositionDAO1.create();
				}
				//返回上级组织列表页面
				this.forward(request, response, "/servlet/OrgListServlet?ParentOrgID=" + ParentOrgID);
			}
		}catch(ServiceLocatorException se){
			 handleError(se);
		}catch(DAOException e){
			 handleError(e);
		}finally {
			try {
				// con is still null if getConnection failed. The resulting exception is caught and
				// printed like any other close failure.
				con.close();
			} catch (Exception e) {
				System.out.print(e.toString());
			}			
		}
	}
}
