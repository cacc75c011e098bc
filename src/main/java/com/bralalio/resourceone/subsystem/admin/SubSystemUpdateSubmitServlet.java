/*
 * Saves a subsystem's edits from a form. It reads the stored record by subSystemId through a
 * DAOFactory and overwrites its name, description, guest flag, type, icon URL and deploy-node
 * codes with request values. It then calls update(). Afterwards it redirects to redirectTo when
 * that target is accepted as local and answers 400 otherwise. The connection is closed in finally.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;
import com.bralalio.resourceone.user.controller.PersonToOrgServlet;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for update subSysten info
 *
 */
public class SubSystemUpdateSubmitServlet extends ServletBase {

  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response)
      throws ServletException, IOException {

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
      // 获取参数
      String subSystemId = request.getParameter("subSystemId");
      String subSystemName = request.getParameter("subSystemName");
      String subSystemDesc = request.getParameter("subSystemDesc");
      String guestEnable = request.getParameter("guestEnable");
      String subSystemType = request.getParameter("subSystemType");
      String sysIconUrl = request.getParameter("sysIconUrl");
      String redirectTo = request.getParameter("redirectTo");
      String limitDeploy = ParamUtils.getSelectParameter(request, "limitDeployNodeCode");
      // A non-empty value loses its last character, e.g. a 6-character value keeps its first 5; a
      // null or empty value passes through unchanged.
      if (limitDeploy != null && !limitDeploy.equals("")) {
		limitDeploy = limitDeploy.substring(0,limitDeploy.length()-1);
	  }
      SubSystemDAO subSystem = new SubSystemDAO();
      subSystem.setSysId(Integer.valueOf(subSystemId));

      DAOFactory factory = new DAOFactory(conn);
      factory.setDAO(subSystem);
      // The loaded record replaces the new object, so any field not set below keeps its stored
      // value.
      subSystem = (SubSystemDAO) factory.findByPrimaryKey();

      subSystem.setSysName(subSystemName);
      subSystem.setSysDesc(subSystemDesc);
      // guestEnable must be numeric; a missing or non-numeric value throws NumberFormatException
      // before update() runs.
      subSystem.setGuestEnable(Integer.valueOf(guestEnable));
      subSystem.setSysProp(subSystemType);
      subSystem.setSysIconUrl(sysIconUrl);
	  subSystem.setLimitdeploynodecode(limitDeploy);
      subSystem.update();
      // The update has already run; redirectTo decides only the response, a redirect when
      // isLocalRedirect accepts it and 400 otherwise.
      if (PersonToOrgServlet.isLocalRedirect(redirectTo, request)) {
        response.sendRedirect(redirectTo);
      }
      else {
        response.sendError(HttpServletResponse.SC_BAD_REQUEST);
      }
    }
    catch (DAOException ex) {
      this.handleError(ex);
    }
    finally {
      try {
        conn.close();
      }
      catch (SQLException ex) {
        handleError(ex);
      }
    }
  }

}
