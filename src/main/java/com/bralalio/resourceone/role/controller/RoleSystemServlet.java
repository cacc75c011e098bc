/*
 * Prepares the role add/edit memo page by loading the systems whose sysprop is "appbs". It passes
 * that list, together with the role fields and the module and action selections from the request,
 * as request attributes to /resourceone/role/addMemo.jsp. Nothing is written to the database; the
 * form values are echoed back so the page can redisplay them.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleSystemServlet
    extends com.bralalio.j2ee.servlet.ServletBase
{
  public void performTask(HttpServletRequest request,
                           HttpServletResponse response) throws
       ServletException
  {
      // Declared outside the try so the finally block can close it whether loading or forwarding
      // failed.
      Connection con = null;
      try
      {   String strSysTem="appbs";
              con = this.getConnection("java:comp/env/ResourceOne/DataSource");
              DAOFactory factory = new DAOFactory(con);

              RoleSystemDAO system=new RoleSystemDAO();
              factory.setDAO(system);
              system.setSysprop(strSysTem);
              // Only systems whose sysprop matches strSysTem are returned for the page's system
              // list.
              List roleSystemList=factory.find(new RoleSystemVO());

              String AllRoleModuls=this.getParameter(request,"AllRoleModuls",true,false,false,"");
              String AllRoleAct=this.getParameter(request,"AllRoleAct",true,false,false,"");
              String FlagAdd=this.getParameter(request,"FlagAdd",true,false,false,"");
              // roleId and sysId default to "-1" when absent, while the other text fields default
              // to an empty string.
              String roleId=this.getParameter(request,"roleId",true,false,false,"-1");//*******角色ID
              String sysId=this.getParameter(request,"sysId",true,false,false,"-1");//*******角色所归属的系统ID
              String cnName=this.getParameter(request,"CNNAME",true,false,false,""); //*******角色名称
              String roleDesc=this.getParameter(request,"ROLEDESC",true,false,false,""); //*******角色描述
              String SEQUENCENO=this.getParameter(request,"SEQUENCENO",true,false,false,""); //*******角色排序
              String ROLECODE=this.getParameter(request,"ROLECODE",true,false,false,""); //*******角色编码
              //得到角色模块与操作的关系
 String[] RoleModulsAct=request.getParameterValues("RoleModulsAct");//*****角色模块下的操作ID
              //得到角色与模块的关系
 String[] RoleModuls=request.getParameterValues("RoleModuls"); //*******模块id
              request.setAttribute("AllRoleModuls",AllRoleModuls);//*****所有的模块
              request.setAttribute("AllRoleAct",AllRoleAct); //******所有模块下的操作
              request.setAttribute("FlagAdd",FlagAdd); //***增加或修改角色的标志
              request.setAttribute("roleId",roleId);
              request.setAttribute("sysId",sysId);
              request.setAttribute("CNNAME",cnName);
              request.setAttribute("ROLEDESC",roleDesc);
              request.setAttribute("ROLECODE",ROLECODE);
              request.setAttribute("SEQUENCENO",SEQUENCENO);
              request.setAttribute("systemList",roleSystemList);
              // The raw arrays are passed on without duplicate removal; getParameterValues returns
              // null when no box of that name was checked.
              request.setAttribute("RoleModulsAct",RoleModulsAct);//*****角色模块下的操作ID
              request.setAttribute("RoleModuls",RoleModuls); //*******模块id
              forward(request,response,"/resourceone/role/addMemo.jsp");

      }catch(Exception ex)
      {
              handleError(ex);
      }
      finally
      {
              // The connection is closed in finally, after the forward has rendered the page or
              // the error has been handled.
              CommonUtils.closeConnection(con);
      }
  }
}
