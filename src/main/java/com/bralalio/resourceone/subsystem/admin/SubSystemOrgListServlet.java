/*
 * Shows the organizations linked to one subsystem. It lists every SubSystemOrgSearchDAO row for
 * the given subSystemId and, when orgUuid is given, loads that single row. It also loads the
 * SubSystemDAO record so the JSP can show its name, then forwards to subSystemOrgList.jsp. One
 * DAOFactory is reused by swapping its DAO with setDAO, and each find call acts on the DAO set
 * last.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;
import com.bralalio.resourceone.subsystem.dao.SubSystemOrgSearchDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * query SubSystemOrg
 *
 */
public class SubSystemOrgListServlet extends ServletBase {

  /**
   * Perform actual task
   *
   * @param request client request
   * @param response server response
   */
  public void performTask(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException {
    // get connection
    Connection conn = null;
    try {
      DBConnectionLocator instance = DBConnectionLocator.getInstance();
      conn = instance.
             getConnection("java:comp/env/ResourceOne/DataSource");
    }
    catch (Exception ex) {
      handleError(ex);
      return;
    }

    try {
      // 获取subSystemId、orgUuid属性
      String subSystemId = request.getParameter("subSystemId");
      String orgUuid = request.getParameter("orgUuid");
      // Get result set from database and set to request
      SubSystemOrgSearchDAO subSystemOrgSearchDAO = new
          SubSystemOrgSearchDAO();
      subSystemOrgSearchDAO.setSubSystemId(Integer.valueOf(subSystemId));
      // The search type selects which query find() runs; here it is the search by subsystem id.
      subSystemOrgSearchDAO.setSearchType("SEARCH_BY_SUBSYSTEMID");
      DAOFactory factory = new DAOFactory(conn);
      factory.setDAO(subSystemOrgSearchDAO);
      List subSystemOrgList = factory.find();
      request.setAttribute("subSystemOrgs", subSystemOrgList);
      // orgUuid is optional; when it is absent, no "subSystemOrg" attribute is set. The same DAO,
      // still holding subSystemId, gets orgUuid added so findByPrimaryKey looks up that one
      // pairing.
      if (orgUuid != null) {
        subSystemOrgSearchDAO.setOrgUuid(orgUuid);
        SubSystemOrgSearchDAO subSystemOrg = (SubSystemOrgSearchDAO) factory.
            findByPrimaryKey();
        request.setAttribute("subSystemOrg", subSystemOrg);
      }

      //得到子系统对象，为了取子系统的name属性
      SubSystemDAO subSystem = new SubSystemDAO();
      subSystem.setSysId(Integer.valueOf(subSystemId));
      // The factory's DAO must be swapped here; otherwise findByPrimaryKey would search the org
      // DAO again.
      factory.setDAO(subSystem);
      SubSystemDAO subSys = (SubSystemDAO) factory.findByPrimaryKey();
      request.setAttribute("subSystem", subSys);
      // forward the results to the JSP page
      forward(request, response, "/resourceone/subsystem/subSystemOrgList.jsp");
    }
    catch (Exception ex) {
      handleError(ex);
    }
    finally {
      try {
        // The connection is closed whether or not the forward succeeded; the early return above
        // means conn is non-null here.
        conn.close();
      }
      catch (SQLException ex1) {
        handleError(ex1);
      }
    }

  }
}
