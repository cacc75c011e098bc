/*
 * Adds, modifies or deletes an application group row according to the manageflag request
 * parameter, then redirects to ApplicationSubareaServlet. One AppGroupDAO is filled from request
 * parameters and bound to the connection before its create, update or delete call. A missing or
 * non-numeric id or grouporder makes new Integer throw NumberFormatException, which reaches
 * handleError.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.AppGroupDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 应用分区管理servlet
 */

public class ApplicationMaintServlet extends ServletBase {

	   public void performTask(HttpServletRequest req, HttpServletResponse res)
			   throws ServletException {
		   Connection conn = null;
		   try {
			   //数据库连接
			   conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			   DAOFactory factory = new DAOFactory(conn);  
			   AppGroupDAO appGroupDAO = new AppGroupDAO();
			   factory.setDAO(appGroupDAO);
		       //请求参数的获得
			   String gname=req.getParameter("groupname"); //应用常用软件组名
			   String id=req.getParameter("applicationgroupID");
			   String gechoname=req.getParameter("echoname"); //应用常用软件组英文名称
			   String gorder=req.getParameter("grouporder"); //应用组常用软件组顺序
			   //管理标识
			   String manageflag=req.getParameter("manageflag");
			   
			   //判断是添加,修改或删除操作
			   if(manageflag!=null&&manageflag.equals("add")){
				   appGroupDAO.setConnection(conn);
				   appGroupDAO.setGname(gname);//应用常用软件组中文名称
				   appGroupDAO.setGechoname(gechoname);//应用常用软件组英文名称
				   
				   factory.setDAO(appGroupDAO);
				   List appList = factory.find();
				   //当没有该应用分区时
				   if(appList==null||appList.size()<=0){
					   appGroupDAO.setGorder(new Integer(gorder));
					   appGroupDAO.create();	//添加一个记录
				   }else{
					   String errori="添加的频道已存在";
					   req.getSession(true).setAttribute("chlError",errori);
					  
				   }				   
			   }else if(manageflag!=null&&manageflag.equals("modify")){
				   appGroupDAO.setConnection(conn);
				   appGroupDAO.setId(new Integer(id));
				   appGroupDAO.setGechoname(gechoname);//应用常用软件组英文名称
				   appGroupDAO.setGname(gname);   //应用常用软件组中文名称 
				   appGroupDAO.setGorder(new Integer(gorder));   //应用常用软件组顺序
				   appGroupDAO.update(true);             //更新应用分区记录
			
			   }else if(manageflag!=null&&manageflag.equals("delete")){
				   appGroupDAO.setConnection(conn);
				   appGroupDAO.setId(new Integer(id));   //应用常用软件组ID
				   appGroupDAO.delete();                 //删除记录
			   }

			   //设置到应用管理列表的连接
			   res.sendRedirect(req.getContextPath()+"/servlet/ApplicationSubareaServlet");
			   conn.close();
		   } catch (Exception ex) {
			   this.handleError(ex);
		   } finally {
			   CommonUtils.closeConnection(conn);
			   CommonUtils.finalHandle();
		   }
	   }
}
