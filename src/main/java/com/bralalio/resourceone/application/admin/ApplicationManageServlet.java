/*
 * Gathers the data for the application management left panel and forwards it to appmanageleft.jsp.
 * The data is a serial-ordered application list, all module groups, the group-to-module links,
 * function-entry module resources, resource actions, and the appuuids the logged-in person
 * administers. Each list comes from one DAOFactory on a single connection, with the factory's DAO
 * switched before each find. All of them are stored as request attributes before the forward.
 * Account type 2 narrows the application list to the current subsystem; every other type sees all
 * applications.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.GroupModuleSearchDAO;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.application.dao.ResourceActDAO;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.ApplicationVO;
import com.bralalio.resourceone.application.model.GroupModuleVO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.application.model.ModuleResourceVO;
import com.bralalio.resourceone.application.model.ResourceActVO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApplicationManageServlet extends ServletBase {

	  public void performTask(HttpServletRequest req, HttpServletResponse res)
	      throws ServletException {

	    Connection conn = null;
	    try {
	      //数据库连接
	      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");

		      // The subsystem id comes from the Context singleton, while the account type comes
		      // from the session user; both feed the filter below.
		      Context context = Context.getInstance();
		      Integer subSystemId = context.getCurrentSubsystemId(); //子系统ID
		      
		      UserInfo userinfo=(UserInfo)getUser(req);
		      Integer accountType=userinfo.getIdType(); //帐号类型
		      
	      DAOFactory factory = new DAOFactory(conn);
	      
	      //获得应用列表
	      ApplicationDAO applicationDAO = new ApplicationDAO();
	      // Only account type 2 takes this branch. The subquery keeps applications that have a
	      // RO_SYSAPP row for the current subsystem; for subsystem id 5 the clause ends with "and
	      // sysid=5)".
	      if(accountType.intValue()!=3&&accountType.intValue()==2){  //判断是否为应用管理员
	    	  StringBuffer whereClause=new StringBuffer();
	    	  whereClause.append(" exists (select 1 from RO_SYSAPP where  RO_SYSAPP.appuuid=ro_application.appuuid and sysid=");
	    	  whereClause.append(subSystemId);
	    	  whereClause.append(")");
	    	  applicationDAO.setWhereClause(whereClause.toString());
	      }
	      applicationDAO.addOrderBy("serialIndex", true);
	      factory.setDAO(applicationDAO);
	      List aList = factory.find(new ApplicationVO());
	      
	      //取得所有的分区
	      ModuleGroupDAO moduleGroupDAO = new ModuleGroupDAO();
	      factory.setDAO(moduleGroupDAO);
	      moduleGroupDAO.addOrderBy("serialindex", true);
	      List mglist = factory.find(new ModuleGroupVO());
	      
	      //获得所有的分区下面的应用
	      GroupModuleSearchDAO gmSearchDAO = new GroupModuleSearchDAO();
	      gmSearchDAO.setWay("allgroupmodules");
	      factory.setDAO(gmSearchDAO);
	      List mlist = factory.find(new GroupModuleVO());
	      
	      //获取模块下的所有组件
	      ModuleResourceDAO moduleResourceDAO=new ModuleResourceDAO();
	      factory.setDAO(moduleResourceDAO);
	      // Only resources with function-entry flag "1" are loaded, ordered first by
	      // resourcelevelcode and then by serialIndex within equal codes.
	      moduleResourceDAO.setFunctionEntryFlag("1");
	      moduleResourceDAO.addOrderBy("resourcelevelcode",true);
	      moduleResourceDAO.addOrderBy("serialIndex",true);
	      List mrlist = factory.find(new ModuleResourceVO());
	      
	      //获取模块组件下的所有功能
	      ResourceActDAO resourceActDAO=new ResourceActDAO();
	      factory.setDAO(resourceActDAO);
	      resourceActDAO.addOrderBy("actid", true);
	      List ralist = factory.find(new ResourceActVO());
	      
	      //获取有管理权限的应用
	      String personUuid=userinfo.getPersonUuid();
	      RoAppAppadminDAO roAppAppadmindao=new RoAppAppadminDAO();
	      roAppAppadmindao.setPersonuuid(personUuid);
	      factory.setDAO(roAppAppadmindao);
	      List roAppAppadminlist=factory.find(new RoAppAppadminVO());
	      // adminapplist holds only appuuid strings, one per RoAppAppadmin row found for this
	      // person, in the order the find returned them.
	      List adminapplist=new ArrayList();
	      for(int k=0;k<roAppAppadminlist.size();k++){
	    	  RoAppAppadminVO vo=(RoAppAppadminVO)roAppAppadminlist.get(k);
	    	  String temp=vo.getAppuuid();
	    	  adminapplist.add(temp);
	      }
	      
	      //将列表传进去
	      req.setAttribute("adminapplist", adminapplist);
	      // These attribute names are the keys the forwarded JSP reads, so a rename here has to be
	      // matched in appmanageleft.jsp.
	      req.setAttribute("alist", aList);
	      req.setAttribute("mglist", mglist);
	      req.setAttribute("mlist", mlist);
	      req.setAttribute("mrlist", mrlist);
	      req.setAttribute("ralist", ralist);
	      req.setAttribute("accountType", accountType);
	      
	      //导入到JSP页面进行处理
	      this.forward(req, res, "/resourceone/application/appmanageleft.jsp");

	      conn.close();
	    }
	    catch (Exception ex) {
	      this.handleError(ex);
	    } finally {
	      CommonUtils.closeConnection(conn);
	      CommonUtils.finalHandle();
	    }
	  }
}
