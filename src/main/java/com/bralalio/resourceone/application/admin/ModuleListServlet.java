/*
 * Lists modules for the module configuration page, one page at a time. With no application given,
 * it queries all modules, optionally narrowed by a cnname substring. With an application uuid, it
 * runs the application-module search in its allmodules mode with the name as a criterion. The page
 * number is set on the thread's page-scroll parameters before the query. The list, search name,
 * page number and messageString are then forwarded to the module list JSP.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.dao.PageScrollParas;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.application.dao.AppModuleSearchDAO;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.application.model.ModuleVO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @see <p>一个控制servlet
 *      <p>完成对模块的配置操作
 */
public class ModuleListServlet extends ServletBase
{

  /**
   * @param request  HttpServletRequest
   * @param response  HttpServletResponse
   * @throws ServletException
   */
  public void performTask(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException
  {
    Connection conn = null;
    try
    {
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(conn);
      String condition = null;
      String appuuid = request.getParameter("appuuid");
      String modulename = request.getParameter("modulename");

      String pageNum = ParamUtils.getParameter(request,"_page_num");
      String messageString = request.getParameter("messageString");
      
      String pageFlag = ParamUtils.getParameter(request,"pageflag");
      // An absent, empty or 0 page becomes 1; otherwise pageflag=true steps back one page, e.g.
      // _page_num 3 gives 2.
      if (pageNum==null || pageNum.equals("") || pageNum.equals("0"))
      	pageNum = "1";
      else if (pageFlag!=null && pageFlag.equals("true"))
      	pageNum = (new Integer(new Integer(pageNum).intValue()-1)).toString();
      // The page-scroll parameters are read from a thread attribute, so the find below runs with
      // this page number already set.
      PageScrollParas pageParas = (PageScrollParas)SystemUtil.getCurThreadAttribute("_j2ee_pagescroll_paras");
      pageParas.setPageNum(new Integer(pageNum));

      List mlist = null;
      // A literal null string and an empty value are treated like a missing appuuid.
      if (appuuid == null || appuuid.equalsIgnoreCase("null") ||
          appuuid.equalsIgnoreCase(""))
      {
        ModuleDAO md = new ModuleDAO();
        StringBuffer sb = new StringBuffer();
        if (modulename != null && !modulename.equalsIgnoreCase("null"))
        {
          // Single quotes in the name are doubled so they stay inside the SQL literal, e.g. a'b
          // becomes cnname like '%a''b%'.
          sb.append(" cnname like '%").append(modulename.replace("'", "''")).append("%'");
          condition = sb.toString(); //完成对于查询条件的构造
          md.setWhereClause(condition);
        }
        md.addOrderBy("serialindex", true);
        factory.setDAO(md);
        mlist = factory.find(new ModuleVO());
      }
      else
      {
        //查询指定应用下的模块;
        AppModuleSearchDAO amsd = new AppModuleSearchDAO();
        amsd.setAppuuid(appuuid);
        amsd.setCnname(modulename);
        amsd.setWay("allmodules");
        factory.setDAO(amsd);
        mlist = factory.find(new ModuleVO());
      }
      request.setAttribute("modulelist", mlist);
      request.setAttribute("searchName", modulename);
      request.setAttribute("_page_num",pageNum);
      request.setAttribute("messageString",messageString);
      conn.close();
      forward(request, response, "/resourceone/application/modulelist.jsp");
    }
    catch (Exception e)
    {
      handleError(e);
    }
    finally
    {
      CommonUtils.closeConnection(conn);
      CommonUtils.finalHandle();
    }
  }
}
