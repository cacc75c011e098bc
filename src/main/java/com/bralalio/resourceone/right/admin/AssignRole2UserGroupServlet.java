/*
 * Rewrites the role set of one user group inside a single transaction. With auto-commit off, it
 * deletes each role listed in the comma-separated curRole field and inserts one Role2UserGroup row
 * for each requested role. It then calls RightSynchronizer.afterGrantByUserGroup, commits, and
 * runs doFinalRightWork. Each checked failure type causes a rollback. A DAOException also
 * redirects to the error page and suppresses the audit entry. Afterwards auto-commit is restored,
 * the success audit is written unless the run failed, and the connection is closed.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.dao.Role2UserGroupDAO;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.handler.RightSynchronizer;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignRole2UserGroupServlet
    extends ServletBase {
  /**
   * performTask
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   */

  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException {

    Connection conn = null;
    // Set only by the DAOException branch, and it is the only thing that suppresses the audit
    // entry.
    boolean failed = false;
    // Starts empty, and the merge only replaces it with a non-null array; with a group id but no
    // requested ids, the first branch below deletes the current roles and inserts nothing.
    String[] reqRoleid = new String[0]; //要分配的role
    List roleList = new ArrayList();

    // The chosen radio button carries the group id.
    String grpid = request.getParameter("radiobutton");

    try {
      String curRole = request.getParameter("curRole"); //该组已有角色



      /*得到db连接*/
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      // Turned off so that the deletes, inserts and afterGrantByUserGroup writes commit together;
      // it is restored in the second try block.
      conn.setAutoCommit(false);
      DAOFactory factory = new DAOFactory(conn);

      Role2UserGroupDAO role2ugrpdao = new Role2UserGroupDAO();
      role2ugrpdao.setConnection(conn);
      // A missing or empty group id becomes null; otherwise it must be numeric or
      // NumberFormatException escapes.
      Integer grpidInteger = (grpid == null || grpid.equals("")) ? null :
          new Integer(grpid);
      String[] reqRoleid1 = request.getParameterValues("rolecheckbox"); //要分配的role
      String[] adminreqRoleid = StringUtil.split(request.getParameter(
          "adminhiddenrole"), ";");

      // Merge cases: ticked {"3"} with admin {"9"} gives {"3","9"}; only one source gives a copy
      // of it; neither keeps the empty array.
      if (adminreqRoleid != null && adminreqRoleid.length > 0) {
        if (reqRoleid1 != null) {
          reqRoleid = new String[reqRoleid1.length + adminreqRoleid.length];
          System.arraycopy(reqRoleid1, 0, reqRoleid, 0, reqRoleid1.length);
          System.arraycopy(adminreqRoleid, 0, reqRoleid, reqRoleid1.length,
                           adminreqRoleid.length);
        }
        else {
          reqRoleid = new String[adminreqRoleid.length];
          System.arraycopy(adminreqRoleid, 0, reqRoleid, 0,
                           adminreqRoleid.length);
        }
      }
      else if (reqRoleid1 != null && reqRoleid1.length > 0) {
        reqRoleid = new String[reqRoleid1.length];
        System.arraycopy(reqRoleid1, 0, reqRoleid, 0, reqRoleid1.length);
      }


      // Example: curRole "2,4" and requested {"4","7"} on group g delete (g,2) and (g,4), then
      // create (g,4) and (g,7).
      if (reqRoleid != null && grpid != null && !grpid.equals("")) {
        String roleArrayCur[] = StringUtil.split(curRole, ",");

        /** 删除该组原有的角色 **/
        String temp = "";
        Integer roleidInteger = null;
        for (int i = 0, n = roleArrayCur.length; i < n; i++) {
          roleidInteger = new Integer(roleArrayCur[i]);
          // One DAO instance is reused, so the group and role are set again before each delete.
          role2ugrpdao.setGrpid(grpidInteger);
          role2ugrpdao.setRoleid(roleidInteger);
          role2ugrpdao.delete();
        }


        /** 给该组重新分配 roleid **/
        for (int i = 0; i < reqRoleid.length; i++) {
          temp = reqRoleid[i];
          Integer roleidInteger1 = new Integer(temp);
          roleList.add(roleidInteger1);
          role2ugrpdao.setRoleid(roleidInteger1);
          role2ugrpdao.setGrpid(grpidInteger);
          // Each row gets its own timestamp, taken when it is created.
          role2ugrpdao.setCreatetime(new java.sql.Timestamp(System.
              currentTimeMillis()));
          role2ugrpdao.create();
        }
        // Runs before the commit, so its work is in the same transaction; doFinalRightWork runs
        // only after the commit succeeds.
        RightSynchronizer.afterGrantByUserGroup(conn, grpidInteger);
        conn.commit();
        RightSynchronizer.doFinalRightWork(conn);
      }
      else if (reqRoleid == null) {
        if (curRole != null) {

          /**将其原有的角色全部删除**/
          String roleArrayCur[] = StringUtil.split(curRole, ",");
          Integer roleidInteger = null;
          for (int i = 0, n = roleArrayCur.length; i < n; i++) {
            roleidInteger = new Integer(roleArrayCur[i]);
            role2ugrpdao.setGrpid(grpidInteger);
            role2ugrpdao.setRoleid(roleidInteger);
            role2ugrpdao.delete();
          }
          RightSynchronizer.afterGrantByUserGroup(conn, grpidInteger);
          conn.commit();
          RightSynchronizer.doFinalRightWork(conn);
        }
      }
      else {
        // Reached when the group id is missing or empty.
        response.sendRedirect(request.getContextPath() +
                              "/resourceone/rightmanage/role2personError.jsp");
      }
      forward(request, response, "/resourceone/rightmanage/role2personOk.jsp");

    }
    catch (DAOException exe) {
      // The only branch that marks the run as failed and sends the error page.
      try {
        conn.rollback();
      }
      catch (SQLException ex) {
        System.out.println(ex.getMessage());
      }
      System.out.println(exe.getMessage());
      failed = true;
      try {
        response.sendRedirect(request.getContextPath() +
                              "/resourceone/rightmanage/role2personError.jsp");
      }
      catch (IOException ex) {
        System.out.println(ex.getMessage());
      }
    }
    catch (SQLException exe) {
      // This branch and the next three roll back and log but leave failed false, so the success
      // audit entry is still written.
      try {
        conn.rollback();
      }
      catch (SQLException ex) {
        System.out.println(ex.getMessage());
      }
      System.out.println(exe.getMessage());
    }
    catch (IOException exe) {
      try {
        conn.rollback();
      }
      catch (SQLException ex) {
        System.out.println(ex.getMessage());
      }
      System.out.println(exe.getMessage());
    }
    catch (SynchronizerException exe) {
      try {
        conn.rollback();
      }
      catch (SQLException ex) {
        System.out.println(ex.getMessage());
      }
      System.out.println(exe.getMessage());
    }
    catch (ServiceLocatorException exe) {
      try {
        // The connection may still be null here when the failure came before one was obtained.
        if (conn != null) {
          conn.rollback();
        }
      }
      catch (SQLException ex) {
        System.out.println(ex.getMessage());
      }
      System.out.println(exe.getMessage());
    }

    // Runs after the transaction block whatever its outcome.
    try {
      if (conn != null) {
        // Restores auto-commit before the connection is closed.
        conn.setAutoCommit(true);
      }

      Audit audit = AuditFactory.getFactory().getInstance("system");
      UserInfo user = (UserInfo) request.getSession(true).getAttribute(
          "_j2ee_user");
      Parameters argPrms = new Parameters();
      argPrms.setParameter("ACTOR", request.getRemoteAddr() +
                           ":" + user.getUserID());
      argPrms.setParameter("OBJECT", "权限分配");
      argPrms.setParameter("ACTION", "给用户组分配角色");
      argPrms.setParameter("MESSAGE", "成功的给用户组分配了角色");
      if (!failed) {
        audit.record(argPrms);
      }

    }
    catch (AuditConfigurationException ee) {
      // The configuration error is rethrown as a new exception with the same message; the finally
      // block still closes the connection.
      throw new AuditConfigurationException(ee.getMessage());
    }
    catch (SQLException ee) {
      System.out.println("权限分配_用户组_日志信息:" + ee.getMessage());
    }
    finally {
      try {
        if (conn != null) {
          // Closed in every case; a close error is only printed.
          conn.close();
        }
      }
      catch (SQLException exe) {
        exe.printStackTrace();
      }
    }
  } // end performTast
}
