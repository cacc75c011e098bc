/*
 * Deletes one module group chosen by its mgid request parameter. It then redirects the browser to
 * the module-group list servlet for the same application, carrying appuuid and the URL-encoded
 * appname so the list page can be rebuilt. Any failure, including a missing or non-numeric mgid,
 * is passed to handleError, and the connection is released in finally.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @see <p>一个控制servlet
 *      <p>完成模块组的删除
 */
public class ModuleGroupDeleteServlet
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
      DAOFactory factory = new DAOFactory(conn);
      String appuuid = request.getParameter("appuuid");
      String appname = request.getParameter("appname");
      String mgid = request.getParameter("mgid");
      
       
      ModuleGroupDAO mgd = new ModuleGroupDAO();
      factory.setDAO(mgd);
      mgd.setConnection(conn);
      // new Integer throws NumberFormatException when mgid is absent or not a number, which sends
      // control to the catch block before any delete runs.
      mgd.setMgid(new Integer(mgid));
      mgd.delete();
      
      // The redirect carries no mgroup parameter, so the list servlet only lists groups and copies
      // nothing.
      response.sendRedirect(request.getContextPath()
                            +
                            "/servlet/ModuleGroupListServlet?appuuid="
                            +
                            appuuid
                            + "&appname="
                            +URLEncoder.encode(appname)
                            );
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
