/*
 * Saves the edited fields of one module group, identified by mgid, from the edit form's request
 * parameters, then redirects to the module-group list for its application. Numeric fields are
 * parsed with new Integer. A missing or non-numeric mgid, adminflag, serialIndex or
 * leftFrameEnabled therefore raises NumberFormatException, which goes to CommonUtils.errorHandle
 * before the update runs.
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
 *      <p>完成对于模块组的更新
 */
public class ModuleGroupUpdateServlet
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
      String serial = request.getParameter("serialIndex");
      String enabled = request.getParameter("enabled");
      String cnname = request.getParameter("grpcnname");
      String enname = request.getParameter("grpenname");
      String adminflag = request.getParameter("adminflag");
      String funcurl = request.getParameter("funcurl");
      String navurl = request.getParameter("navurl");
      String lef = request.getParameter("leftFrameEnabled");
      String memo = request.getParameter("memo");
      String helpurl = request.getParameter("helpurl");
      String useApp = request.getParameter("useApp");

      ModuleGroupDAO mgd = new ModuleGroupDAO();
      factory.setDAO(mgd);
      mgd.setConnection(conn);
      // mgid selects the row to update; the other setters supply the new column values.
      mgd.setMgid(new Integer(mgid));
      mgd.setCnname(cnname);
      mgd.setEnname(enname);
      mgd.setAdminflag(new Integer(adminflag));
      mgd.setSerialindex(new Integer(serial));
      // A missing enabled parameter is stored as 0 instead of failing the parse below.
      if (enabled == null)
        enabled = "0";
      mgd.setEnabled(new Integer(enabled));
      mgd.setFuncurl(funcurl);
      mgd.setNavurl(navurl);
      mgd.setLeftframeenabled(new Integer(lef));
      mgd.setMemo(memo);
      mgd.setHelpurl(helpurl);
      // useApp is optional: null or empty becomes 0, and any other value must parse as an integer,
      // e.g. "1" stores 1.
      if(useApp == null || useApp.equals("")) {
         mgd.setUseAppRes(new Integer(0));
      } else {
         mgd.setUseAppRes(new Integer(useApp));
      }
      mgd.update(true);
      // As after a delete, the redirect omits mgroup, so the list servlet only reloads the groups.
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
      // Unlike the other servlets here, errors go to CommonUtils.errorHandle rather than the
      // inherited handleError.
      CommonUtils.errorHandle(e);
    }
    finally
    {
      CommonUtils.closeConnection(conn);
      CommonUtils.finalHandle();
    }
  }
}
