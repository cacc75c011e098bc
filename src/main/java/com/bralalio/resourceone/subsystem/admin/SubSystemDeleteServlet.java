/*
 * Deletes one subsystem, given by the subSystemId request parameter, inside a single database
 * transaction. It first finds each application linked to the subsystem through AppSystemRelDAO,
 * refreshes its role-right links and removes its roles from the subsystem. It then runs
 * OrgSynchronizer's pre-delete step and finally deletes the SubSystemDAO row. All calls share one
 * connection with auto-commit off, so they commit together, and the finally block rolls back
 * anything uncommitted and closes the connection.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.subsystem.dao.AppSystemRelDAO;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;
import com.bralalio.resourceone.subsystem.handler.OrgSynchronizer;
import com.bralalio.resourceone.subsystem.handler.SystemRoleHandler;
import com.bralalio.resourceone.user.controller.PersonToOrgServlet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for delete subSystem info
 *
 */
public class SubSystemDeleteServlet extends ServletBase {

  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response)
      throws ServletException, IOException {

    // get connection and begin transaction
    Connection conn = null;
    try {
      DBConnectionLocator instance = DBConnectionLocator.getInstance();
      conn = instance.
             getConnection("java:comp/env/ResourceOne/DataSource");
      // Auto-commit is turned off so every step below belongs to one transaction; the finally
      // block relies on getAutoCommit() still being false to know it must roll back.
      conn.setAutoCommit(false);
    }
    catch (Exception ex) {
      handleError(ex);
    }

    try {
      // 获取subSystemId、跳转属性等参数
      String subSystemId = request.getParameter("subSystemId");
      String redirectTo = request.getParameter("redirectTo");
      //Create the DAOFactory of this connection of database

      DAOFactory daoFactory = new DAOFactory(conn);
      
      //得到与这个subsystem对应的所有的应用系统，并刷新分级授权控制角色与功能之间
      //的对应关系
      AppSystemRelDAO appSysRelDAO = new AppSystemRelDAO();
      // A missing or non-numeric subSystemId throws NumberFormatException here, before any write,
      // and the error goes to handleError.
      appSysRelDAO.setSysId(new Integer(subSystemId));
      daoFactory.setDAO(appSysRelDAO);
      // find() returns the relation rows matching the sysId set above; each element is itself an
      // AppSystemRelDAO carrying an application UUID.
      List li = daoFactory.find();
      for(Iterator it = li.iterator(); it.hasNext();) {
        AppSystemRelDAO appSystemRel = (AppSystemRelDAO)it.next();
        String appUuid = appSystemRel.getAppUuid();
        SystemRoleHandler.refreshRoleRightRel(appUuid, new Integer(subSystemId), conn);
        //删除前台选择过的应用系统通过系统菜单所允许的角色
        SystemRoleHandler.RemoveAppRoleFromSystem(appUuid, new Integer(subSystemId), conn);        
      }

      // create org synchronizer and delete subsystem
      OrgSynchronizer orgSync = OrgSynchronizer.getInstance(conn);
      // Called on the same connection and before subSystem.delete(), so its changes join the same
      // transaction.
      orgSync.beforeDeleteSubSystem(Integer.parseInt(subSystemId));

      SubSystemDAO subSystem = new SubSystemDAO();
      subSystem.setConnection(conn);
      subSystem.setSysId(Integer.valueOf(subSystemId));
      subSystem.delete();

      // Commit happens only after every step succeeded; an exception anywhere above skips it, and
      // the rollback in finally discards the partial work.
      conn.commit();
      // The delete is already committed when redirectTo is checked, so a rejected target still
      // leaves the subsystem deleted but answers 400.
      if (PersonToOrgServlet.isLocalRedirect(redirectTo, request)) {
        response.sendRedirect(redirectTo);
      }
      else {
        response.sendError(HttpServletResponse.SC_BAD_REQUEST);
      }
    }
    catch (Exception ex) {
      handleError(ex);
    }
    finally {
      try {
        // After a successful commit the rollback has nothing left to undo; it also restores
        // auto-commit before the connection is closed.
        if (conn != null && !conn.getAutoCommit()) {
          conn.rollback();
          conn.setAutoCommit(true);
        }
        if (conn != null) conn.close();
      }
      catch (SQLException ex1) {
        handleError(ex1);
      }
    }
  }
}
