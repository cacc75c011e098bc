/*
 * Synchronises an application's module list with the muuids submitted from the form. It loads the
 * application's current module rows and deletes each one not submitted, together with its
 * group-module links. It then creates a row for each submitted muuid that is not already present.
 * For example, current {A, B} and submitted {B, C} delete A, create C and leave B as it is. The
 * two ifContain overloads do the membership tests against the array and against the list.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.AppModuleDAO;
import com.bralalio.resourceone.application.dao.GroupModuleDAO;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 管理应用模块关联
 *
 */

public class AppModuleManageServlet extends ServletBase {
	/* (non-Javadoc)
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
        Connection con=null;
		try{
			con=getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofactory=new DAOFactory(con);
            AppModuleDAO modDAO=null;
			String strAppuuid=null;
			String strAppName=null;
			// Starting from an empty array means a form with no module checked removes every
			// module from the application.
			String[] arrMuuids=new String[0];

			strAppuuid=ParamUtils.getParameter(request,"appuuid");
			strAppName=ParamUtils.getParameter(request,"appname");
			if(request.getParameterValues("muuids")!=null){
				arrMuuids=request.getParameterValues("muuids");
			}
            List oldModuleList=null;
			//删除原有的模块
			modDAO=new AppModuleDAO();
			modDAO.setConnection(con);
			modDAO.setAppuuid(strAppuuid);
			daofactory.setDAO(modDAO);
			// find() without a value object returns AppModuleDAO instances, which the loop below
			// casts and deletes directly.
			oldModuleList=daofactory.find();

			for(Iterator i=oldModuleList.iterator();i.hasNext();){
				modDAO=(AppModuleDAO)i.next();
				if(!ifContain(arrMuuids,modDAO.getMuuid())){
					modDAO.delete();
					//删除其它相关信息
					deleteModuleRelation(con,strAppuuid,modDAO.getMuuid());
				}
			}
			//插入新的数据
			modDAO=new AppModuleDAO();
			modDAO.setConnection(con);
			modDAO.setAppuuid(strAppuuid);
			for(int i=0;i<arrMuuids.length;i++){
				// Testing against the old list keeps rows that already exist from being inserted
				// twice.
				if(!ifContain(oldModuleList,arrMuuids[i])){
					modDAO.setMuuid(arrMuuids[i]);
					modDAO.create();
				}
			}

			//跳转回应用列表
			response.sendRedirect(request.getContextPath()+"/servlet/ApplicationListServlet");
		}catch(Exception e){
			handleError(e);
		}finally{
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();
		}
	}
	/**
	 * Scans the submitted muuids in order and stops at the first equal entry; an empty array gives
	 * false.
	 */
	boolean ifContain(String[] arrMuuids,String strMuuid){
		boolean result=false;
		for(int i=0;i<arrMuuids.length;i++){
			if(arrMuuids[i].equals(strMuuid)){
				result=true;
				break;
			}
		}
        return result;
	}
	/**
	 * Runs the same test against the loaded AppModuleDAO rows, comparing each row's muuid with the
	 * given one.
	 */
	boolean ifContain(List modulelist,String muuid){
		boolean result=false;
		AppModuleDAO appModuleDAO=null;
		for(Iterator i=modulelist.iterator();i.hasNext();){
			appModuleDAO=(AppModuleDAO)i.next();
				if(appModuleDAO.getMuuid().equals(muuid)){
					result=true;
					break;
				}
		}
		return result;
	}
	//删除关于该模块的任何集团授权信息
	void deleteModuleRelation(Connection conn,String appuuid,String muuid) throws DAOException{
		ModuleGroupDAO moduleGroupDAO= new ModuleGroupDAO();
		moduleGroupDAO.setAppuuid(appuuid);
		DAOFactory daofactory=new DAOFactory(conn);
		daofactory.setDAO(moduleGroupDAO);
		List moduleGroupList=daofactory.find(new ModuleGroupVO());
		
		GroupModuleDAO groupModuleDAO=new GroupModuleDAO();
		groupModuleDAO.setConnection(conn);
		groupModuleDAO.setMuuid(muuid);
		
		// For every module group of the application, the link between that group and this module
		// is deleted, reusing one DAO with only mgid changed; an application with no groups
		// deletes nothing.
		for(Iterator i=moduleGroupList.iterator();i.hasNext();){
			ModuleGroupVO moduleGroupVO=(ModuleGroupVO)i.next();
			groupModuleDAO.setMgid(moduleGroupVO.getMgid());
			groupModuleDAO.delete();
		}
	}

}
