/*
 * Builds the data for the module-group copy page. It loads every application ordered by
 * serialIndex, then runs a second query for each application's module groups ordered by
 * serialindex, and keys those lists by application uuid. The list, the map and the incoming
 * appuuid and appname are placed on the request and forwarded to the copy JSP. One request
 * therefore costs one application query plus one query per application.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.application.model.ApplicationVO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @see <p>一个控制servlet
 *      <p>获取所有应用及其模块组并输出到模块组复制页面
 */
public class ModuleGroupCopyServlet
    extends ServletBase
{

  /**
   * @param request   HttpServletRequest
   * @param response  HttpServletResponse
   * @throws ServletException
   */
  public void performTask(HttpServletRequest request,
                          HttpServletResponse response)
      throws ServletException
  {
    Connection conn = null;
    try
    {
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      String appuuid = request.getParameter("appuuid");
      String appname = request.getParameter("appname");

      DAOFactory factory = new DAOFactory(conn);
      ApplicationDAO apd = new ApplicationDAO();
      apd.addOrderBy("serialIndex", true);
      factory.setDAO(apd);
      // With only an ordering set on the DAO, this lists the applications in serialIndex order.
      List applist = factory.find(new ApplicationVO());
      Map mgmap = new HashMap();
      for (int i = 0; i < applist.size(); i++)
      {
        String myappuuid = ( (ApplicationVO) applist.get(i)).getAppuuid();
        // A new DAO is built for each application, so each query carries only that application's
        // uuid and a single ordering.
        ModuleGroupDAO mgd = new ModuleGroupDAO();
        factory.setDAO(mgd);
        mgd.setAppuuid(myappuuid);
        mgd.addOrderBy("serialindex", true);
        List mglist = factory.find(new ModuleGroupVO());
        mgmap.put(myappuuid, mglist);
      }
      // The copy page reads alist for the application rows and looks up each application's groups
      // in mgmap by its uuid; uuid and appname identify the target application that was passed in.
      request.setAttribute("alist", applist);
      request.setAttribute("mgmap", mgmap);
      request.setAttribute("uuid", appuuid);
      request.setAttribute("appname", appname);
      forward(request, response,
              "/resourceone/application/modulegroupcopy.jsp");
      conn.close();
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
