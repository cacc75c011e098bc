/*
 * Prepares the application publishing page for the logged-in user. For each application group in
 * the user's session list, it loads that group's applications for the user's subsystem and
 * shortens long remarks. It also writes any icon stream to a file under application/icon in the
 * web root, and keeps only the applications LoginHelper.hasAppRight allows. Groups with at least
 * one allowed application are collected as group/list pairs, and the requested group is moved to
 * the front. For account type 3 the accessed application's own record is loaded as well, and
 * everything is put on the request for applicationpublish.jsp.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.ApplicationGroupSearchDAO;
import com.bralalio.resourceone.common.login.LoginHelper;
import com.bralalio.resourceone.common.login.model.RoAppgroupVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApplicationPublishServlet extends ServletBase {

/**
 * The class name is appended to each error message written to the system log.
 */
private static final String module
            = ApplicationPublishServlet.class.getName();
	Log log = LogFactory.getFactory().getInstance("system");

	public void performTask(HttpServletRequest req, HttpServletResponse res)
	      throws ServletException {

	    Connection conn = null;
	    try {
	      //接受请求参数
	      String curappgrpid = req.getParameter("curappgrpid");	//要显示的分区的常用软件组ID
	      
	      //数据库连接
	      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
	      DAOFactory factory = new DAOFactory(conn);  
	      
	      // getRealPath("") gives the deployed web root on disk, so icons land in
	      // root/application/icon/ and each file is named by its appuuid alone, without an
	      // extension.
	      String rootcontext=getServletContext().getRealPath("") + File.separator;
	      //图片的存放目录
			String appIconDirarr = new StringBuffer()
					.append(rootcontext)
					.append("application")
					.append(File.separator)
					.append("icon")
					.append(File.separator)
					.toString();
	      
	      
	      
	      UserInfo userinfo=(UserInfo)getUser(req);
		  //获取应用ID,用户类别,用户ID,子系统ID
		  String appuuid=userinfo.getAccessappuuid();  
		  int accounttype=Integer.parseInt(userinfo.getIdType().toString());
		  String personuuid=userinfo.getPersonUuid();
		  Integer sysid=userinfo.getSysId();
		  
		//获取用户拥有的角色列表
		  String rolecodes=LoginHelper.getUserRoles(personuuid,sysid,conn);
		   
	      List curAppgrpList = userinfo.getCurAppGroupList();
	      List list = new ArrayList();
	      // targetIndex counts kept groups, not positions in curAppgrpList. It stays 0 when
	      // curappgrpid matches no kept group, so the first kept group then leads.
	      int targetIndex = 0;
	      int appGroupSize = 0;	//有权访问的应用分区个数
	      //判断相应应用分区下有没有有权访问的应用
	      for(int j=0;j<curAppgrpList.size();j++){
	    	  RoAppgroupVO roAppgroupvo = (RoAppgroupVO)curAppgrpList.get(j);
	    	  String gid = roAppgroupvo.getId().toString();
  
	    	  //取得应用分区下的应用列表
	    	  ApplicationGroupSearchDAO gmsweDAO = new ApplicationGroupSearchDAO();
	    	  gmsweDAO.setId(new Integer(gid));
	    	  gmsweDAO.setSysid(sysid);
	    	  factory.setDAO(gmsweDAO);
	    	  List aList = factory.find();
	    	  
	    	  
	    	  List temp = new ArrayList();
	    	  
	    	  //取得所有的应用,并判断访问权限
	    	  for(int i=0;i<aList.size();i++){
				   ApplicationGroupSearchDAO gmsweVo = (ApplicationGroupSearchDAO)aList.get(i);
				   String appuid=((ApplicationGroupSearchDAO)aList.get(i)).getAppuuid();	//应用ID
				   String remark=gmsweVo.getRemark();
				   // Remarks longer than 33 characters become their first 31 characters plus six
				   // dots; a 40-character remark ends up 37 characters long.
				   if(remark!=null&&remark.length()>33){
					   remark=(new StringBuffer())
					   		.append(remark.substring(0,31))
					   		.append("......")
					   		.toString();
					   gmsweVo.setRemark(remark);
				   }
				   //设置应用的图片
				   
				   InputStream inStream=gmsweVo.getAppicon();
				   String fileName=(new StringBuffer()).append(appIconDirarr).append(appuid).toString();
				   // The icon is saved whether or not the user may open the application, since the
				   // rights check comes afterwards.
				   if(inStream!=null){
					  saveIcon(inStream, fileName);
					}
			      
			      //判断此用户是否有权访问此应用，没有权访的应用则从列表中移除
				  boolean appRight=LoginHelper.hasAppRight(conn, personuuid, appuid, accounttype, sysid, rolecodes);
				   
				  if(appRight) temp.add(aList.get(i));
			    }
	    	   
	    	  //把有权限的添加到列表中
	    	  if(temp.size()>0){
	    		  list.add((RoAppgroupVO)curAppgrpList.get(j));
	    		  list.add(temp);

	    		  if(gid.equals(curappgrpid)) targetIndex=appGroupSize;
	    		  appGroupSize++;
	    	  }
	      }
	      
	      //把设定要展现的应用分区显示在第一位
	      List applist = new ArrayList();
	      // With kept groups A, B and C and curappgrpid naming B, targetIndex is 1. applist
	      // becomes B and its apps, then A and its apps, then C and its apps; the loop skips the
	      // pair already copied.
	      if(list.size()>0){
	    	  applist.add(list.get(targetIndex*2));
	    	  applist.add(list.get(targetIndex*2+1));
		      for(int i=0;i<list.size()/2;i++){
		    	  if(i!=targetIndex){
			    	  applist.add(list.get(i*2));
			    	  applist.add(list.get(i*2+1));
		    	  }
		      }
	      }

	      ApplicationDAO applicationdao=new ApplicationDAO();
	      //假如是应用管理员，则传入相应的webmaster信息
	      if(accounttype==3){
	    	  appuuid=userinfo.getAccessappuuid();
	    	  applicationdao.setAppuuid(appuuid);
	    	  factory.setDAO(applicationdao);
	    	  applicationdao=(ApplicationDAO)factory.findByPrimaryKey();
	    	  
		      String remark=applicationdao.getRemark();
			   if(remark!=null&&remark.length()>33){
				   remark=(new StringBuffer())
				   		.append(remark.substring(0,31))
				   	.append("......").toString();
				   applicationdao.setRemark(remark);
			   }
			   
			   //要获取图片
			      InputStream inStream=applicationdao.getAppicon();
			      String fileName=(new StringBuffer()).append(appIconDirarr).append(appuuid).toString();
			      if(inStream!=null){
			    	  saveIcon(inStream, fileName);
					}
	      }


	      //放到request中，传给JSP页面的循环进行显示所有的应用分区
	      req.setAttribute("curappgrpid", curappgrpid);
	      req.setAttribute("accessappuuid", appuuid);
	      req.setAttribute("applist", applist);
	      req.setAttribute("user",userinfo);
	      req.setAttribute("iconDir",appIconDirarr);
	      
	      req.setAttribute("webmasterdao",applicationdao);
	      
	      //导入到JSP页面进行处理
	      this.forward(req, res, "/resourceone/application/applicationpublish.jsp");
	    }
	    catch (Exception ex) {
	    	this.handleError(ex);
		    	log.error(ex.getMessage()+module);
		}
		finally {
			try{
    			conn.close();
    		} catch(Exception e) {
    			this.handleError(e);
    			log.error(e.getMessage()+module);
    		}
		}
	  }

	/**
	 * Copies an application icon to fileName unless that file exists; a partly written file is
	 * deleted. The stream is closed in any case.
	 */
	private void saveIcon(InputStream inStream, String fileName) throws IOException {
		try {
			File file = new File(fileName);
			// An icon file already on disk is left as is, and the stream is then only closed.
			if (!file.exists()) {
				FileOutputStream fs = new FileOutputStream(fileName);
				boolean copied = false;
				try {
					byte[] buffer = new byte[1444];
					int byteread = 0;
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
					copied = true;
				} finally {
					try {
						fs.close();
					} finally {
						if (!copied) file.delete();
					}
				}
			}
		} finally {
			inStream.close();
		}
	}
}
