/*
 * Creates an application role and mirrors it into each subsystem linked to the application, all in
 * one transaction. It first reads the form, removes duplicate resource uuids, and checks that the
 * role code is unused in both the application role and role tables. It then inserts the
 * application role and, for every RO_SYSAPP subsystem of the application, finds or creates a
 * subsystem role with the same code and replaces that role's rights with the selected resources.
 * The application role's own rights are added, the transaction is committed, an audit record is
 * written, and the browser goes to the role list; a taken code redirects to an error page instead.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.application.dao.RoApprolerightDAO;
import com.bralalio.resourceone.application.dao.RoSysappDAO;
import com.bralalio.resourceone.application.model.RoSysappVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 【应用角色管理】－【添加应用角色】
 */
public class ApplicationRoleAddServlet extends ServletBase {
  protected void performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException {
    Connection conn = null;
    try {
      conn = this.getConnection("java:comp/env/ResourceOne/DataSource"); //获得数据库连接
      
      String allroleres=getParameter(req,"AllRoleRes",true,false,false,""); //角色权限
      
      String appuuid = this.getParameter(req,"appuuid",true,false,false,"-1"); //应用子系统编号
      String appname=this.getParameter(req,"appname",true,false,false,"-1"); //应用子系统名称
      String cnname = this.getParameter(req,"CNNAME",true,false,false,""); //角色名称
      String roledesc = this.getParameter(req,"ROLEDESC",true,false,false,""); //角色描述
      String rolecode = this.getParameter(req,"ROLECODE",true,false,false,""); //角色代码
      String sequenceno = this.getParameter(req,"SEQUENCENO",true,false,false,""); //角色顺序
      
      String roleCreator = this.getParameter(req,"ROLECREATEOR",true,false,false,""); //角色创建者
      
      // When AllRoleRes is empty, resuuids stays empty. Each subsystem role below then loses all
      // its rights and gets none back, and no application role rights are written.
      String[] resuuids = new String[]{}; //角色权限，无权限时可为空
      if(!allroleres.equals("")){
        String[] roleres = req.getParameterValues("RoleRes");  //角色权限
        ArrayList reslist=new ArrayList();
        boolean isadd=true;
        // Keeps the first occurrence of each RoleRes value in submission order by scanning what is
        // already kept; for {a, b, a, c} reslist becomes {a, b, c}.
        for(int i=0;i<roleres.length;i++){
          String resobj=roleres[i];
          if(i!=0){
            isadd=true;            
            for(int j=0;j<reslist.size();j++){
              String temp=(String)reslist.get(j);
              if(resobj.equals(temp)){
                isadd=false;
                break;
              }
            }
            if(isadd) reslist.add(resobj);
          } else { //假如是第一次添加，无须比较
            reslist.add(resobj);
          }
        }
        
        resuuids = new String[reslist.size()];
        reslist.toArray(resuuids);
      }
      
      // With auto-commit off, every insert and delete below stays uncommitted until conn.commit(),
      // and an exception before that is rolled back in the finally block.
      conn.setAutoCommit(false); //取消自动提交
      DAOFactory factory = new DAOFactory(conn);
      
      //添加应用角色信息
      RoApproleDAO roAppRole = new RoApproleDAO();        
      roAppRole.setConnection(conn);
      
      roAppRole.setAppname(appname);
      roAppRole.setAppuuid(appuuid);
      roAppRole.setCreatetime(new Timestamp(System.currentTimeMillis()));
      roAppRole.setRolecode(rolecode);
      roAppRole.setRoledesc(roledesc);
      roAppRole.setRolename(cnname);
      // An absent SEQUENCENO defaults to "", and Integer.valueOf then throws NumberFormatException
      // before anything is inserted; the exception ends in handleError.
      roAppRole.setSequenceno(java.lang.Integer.valueOf(sequenceno));
      roAppRole.setCreateby(roleCreator);
      
      //检验角色代码的唯一性
      if(!this.checkAppRole(rolecode,factory)){
        roAppRole.create(); //添加一个应用角色
        
        //取得所有应用子系统信息
        RoSysappDAO roSysApp = new RoSysappDAO();
        roSysApp.setAppuuid(appuuid);
        factory.setDAO(roSysApp);
        List sysids = factory.find(new RoSysappVO()); //子系统ID
        for(Iterator it=sysids.iterator();it.hasNext();){
          
          RoSysappVO vo = (RoSysappVO)it.next();
          Integer sysid=vo.getSysid(); //子系统ID
          
          RoleDAO roleDAO = new RoleDAO();
          roleDAO.setSysid(sysid);
          roleDAO.setRolecode(rolecode);
          factory.setDAO(roleDAO);
          // Each subsystem is searched for a role with this code, and the first match is reused.
          // Otherwise a new role is created with status "0", creator "1" and the name
          // appname.cnname, for example "OA.Editor" for appname "OA" and role name "Editor".
          List list = factory.find();
          
          if(list.size()==0){ //没有角色信息
            roleDAO = new RoleDAO();
            roleDAO.setConnection(conn);
            
            roleDAO.setCnname(new StringBuffer().append(appname).
            		append(".").append(cnname).toString());
            roleDAO.setCreatetime(new Timestamp(System.currentTimeMillis()));
            roleDAO.setCreateby("1");
            roleDAO.setRolecode(rolecode);
            roleDAO.setRoledesc(roledesc);
            roleDAO.setSequenceno(java.lang.Integer.valueOf(sequenceno));
            roleDAO.setStatus("0");
            roleDAO.setSysid(sysid);
            
            roleDAO.create(); //创建角色
          } else {
            roleDAO = (RoleDAO)list.get(0);
          }
          
          // roleid is read from the created or found role and is used both to clear and to rewrite
          // that role's rights.
          java.lang.Integer roleid = roleDAO.getRoleid();
          
          //更新子系统角色权限
          RoleRightDAO roleRightDelete=new RoleRightDAO();
          roleRightDelete.setConnection(conn);
          roleRightDelete.setRoleid(new Long(roleid.toString()));
          factory.setDAO(roleRightDelete);
          // The role's existing rights are deleted first, so afterwards its rights are exactly the
          // selected resources.
          factory.batchDelete();
          
          //在此添加权限
          RoleRightDAO roleRightCreate=new RoleRightDAO();
          // One DAO instance is reused for all inserts; its fields are set again on each pass
          // before create(), and every right gets rightid 0.
          roleRightCreate.setConnection(conn);
          for (int i = 0; i < resuuids.length; i++) {
            String resuuid = resuuids[i];
            roleRightCreate.setRoleid(new Long(roleid.toString()));
            roleRightCreate.setResuuid(resuuid); //权限范围
            roleRightCreate.setRightid(new Long(0)); //权利代码
            roleRightCreate.setCreatetime(new Date(System.currentTimeMillis())); //创建时间
            roleRightCreate.create();
          }
        }
        
        //更新应用角色权限
        if(!allroleres.equals("")){
          //取得主子应用角色标识
          String approleuuid = roAppRole.getApproleuuid();
          
          RoApprolerightDAO roAppRoleRight=new RoApprolerightDAO();
          roAppRoleRight.setConnection(conn);
          
          for (int i = 0; i < resuuids.length; i++) {
            String resuuid = resuuids[i];
            
            roAppRoleRight.setApproleuuid(approleuuid);
            roAppRoleRight.setResuuid(resuuid);
            roAppRoleRight.setCreatetime(new Timestamp(System.currentTimeMillis()));
            
            roAppRoleRight.create();
          }
        }
        // The commit comes before the audit. An audit failure after this point reaches handleError
        // without undoing the role, and the rollback in finally has nothing left to undo.
        conn.commit();
       //审计追踪
					try {	
						Audit audit = AuditFactory.getFactory()
								.getInstance("system");
						// The user is read from the session attribute _j2ee_user, and the actor is
						// recorded as the remote address and user id joined by a colon.
						UserInfo userinfo = (UserInfo) req.getSession(true).getAttribute("_j2ee_user");
						Parameters parameters = new Parameters();
						parameters.setParameter("ACTOR", new StringBuffer()
								.append(req.getRemoteAddr()).append(":")
								.append(userinfo.getUserID()).toString());
						parameters.setParameter("OBJECT", "应用角色管理");
						parameters.setParameter("ACTION", "添加应用角色");
						parameters.setParameter("MESSAGE",new StringBuffer()
								.append("成功的添加了一个应用角色：").append(cnname)
								.toString());
						audit.record(parameters);
					} catch (AuditConfigurationException ex) {
						throw new AuditConfigurationException(ex.getMessage());
					}
        // appname is URL-encoded so that a non-ASCII name survives the query string back to the
        // role list.
        res.sendRedirect(req.getContextPath()+"/servlet/ApplicationRoleListServlet?appuuid="+appuuid+"&appname="+URLEncoder.encode(appname));
      } else {
        String message = new StringBuffer().append("无法添加应用角色：").append(cnname).append("。已经存在相同的角色代码").toString();
        res.sendRedirect(req.getContextPath()+"/resourceone/application/appRoleError.jsp?msg="+URLEncoder.encode(message));
      }
    } catch (Exception ex) {
      LogFactory.getFactory().getInstance("system").error(new StringBuffer()
          .append("ApplicationRoleAddServlet performTask()|添加应用角色|").toString()
          + "|e:" + ex.toString());
      this.handleError(ex);
    } finally {
      if (conn != null) {
      try {
        // Once auto-commit was turned off, it is still off here on success and on failure, so
        // rollback runs. After a commit the rollback changes nothing, and auto-commit is restored
        // before the connection is closed.
        if (!conn.getAutoCommit()) {
          conn.rollback();
          conn.setAutoCommit(true);
	      }
        conn.close();
      } catch (SQLException ex1) {
        this.handleError(ex1);
      }
      }
    }
  }
  
  //检验角色代码的唯一性
  private boolean checkAppRole(String roleCode,DAOFactory factory) {
    boolean isExistRoleCode = false;
    try {
      //取得应用角色表中相应的角色代码
      RoApproleDAO roAppRole = new RoApproleDAO();
      roAppRole.setRolecode(roleCode);
      factory.setDAO(roAppRole);
      List appRoleList = factory.find();
      
      //取得角色表中相应的角色代码
      RoleDAO role = new RoleDAO();
      role.setRolecode(roleCode);
      factory.setDAO(role);
      List roleList = factory.find();
      
      if(appRoleList.size()!=0||roleList.size()!=0){
        isExistRoleCode = true;
      }
    } catch (DAOException ex) {
      LogFactory.getFactory().getInstance("system").error(new StringBuffer()
          .append("ApplicationRoleAddServlet checkAppRole()|检验应用角色唯一性|").toString()
          + "|e:" + ex.toString());
      // A failed lookup is reported as a taken code, so the caller refuses the insert.
      isExistRoleCode = true;
    }
    
    return isExistRoleCode;
  }
}
