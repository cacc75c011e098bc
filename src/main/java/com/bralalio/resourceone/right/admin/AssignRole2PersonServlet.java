/*
 * Assigns a set of roles to one person in a subsystem. Role ids ticked in the form and ids from
 * the hidden admin field are merged into one array. The code then looks up the subsystem name, the
 * person's full name and each role's display name, and writes a start audit entry. Next it calls
 * RightHandler.assignRole2Person and then RightSynchronizer.doFinalRightWork, both on the same
 * connection. After forwarding to the success page it writes a second audit entry, and any
 * exception goes to handleError.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.handler.RightHandler;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*********************************
 *给人分配角色
 *
 ***/
public class AssignRole2PersonServlet
    extends ServletBase {
  /**
   * performTask
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   */
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws
      ServletException {
    Connection conn = null;
    DAOFactory factory = null;
    List usergrplist = new ArrayList(); //该用户所属类别
    // Holds only the ticked boxes; the servlet API returns null when none is ticked.
    String[] reqRoleid = request.getParameterValues("rolecheckbox"); //要分配的role
    // The hidden field holds further role ids joined by semicolons; they are placed after the
    // ticked ids.
    String[] adminreqRoleid = StringUtil.split(request.getParameter(
        "adminhiddenrole"), ";");
    String[] reqAssignRoleid = null;
    // Merge cases: ticked {"3","5"} with admin {"9"} gives {"3","5","9"}; only admin ids gives a
    // copy of them; only ticked ids gives a copy of those; with neither, the array stays null, the
    // name loop is skipped and null is passed to the assignment.
    if (adminreqRoleid != null && adminreqRoleid.length > 0) {
      if (reqRoleid != null) {
        reqAssignRoleid = new String[reqRoleid.length + adminreqRoleid.length];
        System.arraycopy(reqRoleid, 0, reqAssignRoleid, 0, reqRoleid.length);
        System.arraycopy(adminreqRoleid, 0, reqAssignRoleid, reqRoleid.length,
                         adminreqRoleid.length);
      }
      else {
        reqAssignRoleid = new String[adminreqRoleid.length];
        System.arraycopy(adminreqRoleid, 0, reqAssignRoleid, 0,
                         adminreqRoleid.length);
      }
    }
    else if (reqRoleid != null && reqRoleid.length > 0) {
      reqAssignRoleid = new String[reqRoleid.length];
      System.arraycopy(reqRoleid, 0, reqAssignRoleid, 0, reqRoleid.length);
    }

    String curRoleid = request.getParameter("curRole"); //该人已有角色
    // The chosen radio button carries the person's uuid, used both for the name lookup and for the
    // assignment.
    String personuuid = request.getParameter("radiobutton");
    // May be absent; the assignment then falls back to the current subsystem from Context.
    String sysId = request.getParameter("sysId"); //子系统编号

    try {
      /*得到db连接*/
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      /* 创建工厂 */
      factory = new DAOFactory(conn);
      String updater;
      // The logged-in user is read from the session; its id becomes the updater in both audit
      // ACTOR values ("address:userid").
      UserInfo user = (UserInfo) request.getSession(true).getAttribute(
          "_j2ee_user");
      updater = user.getUserID();

      /**前台传来的参数   给用户分配角色所属的子系统的id**/
      String auditSysId = request.getParameter("sysId");
      // For the audit text only, a missing sysId falls back to the user's own subsystem, not the
      // Context one used for the assignment.
      if (auditSysId == null) {
        auditSysId = user.getSysId().toString();
      }
      RoleSystemDAO roleSysDao = new RoleSystemDAO();

      factory.setDAO(roleSysDao);
      // A non-numeric id makes new Integer throw NumberFormatException, which ends up in the catch
      // below.
      roleSysDao.setSysid(new Integer(auditSysId));
      roleSysDao = (RoleSystemDAO) factory.findByPrimaryKey();

      String roleSysId = "";

      String sysName = "";
      // A null lookup result means no matching subsystem row, so the name shown is the user's own
      // subsystem name.
      if (roleSysDao != null) {
        sysName = roleSysDao.getSysname();
      }
      else {
        sysName = user.getSysName();
      }

      // The person's name is used only in the audit messages.
      String personName = EntityManager.getInstance().findPersonByUuid(personuuid).getFullName();

      RoleDAO origroledao = new RoleDAO();
      // The leading space gives substring(0, length - 1) a character to cut: roles named A and B
      // build " A,B," and print " A,B"; no roles print "".
      String assingnName = " ";
      if (reqAssignRoleid != null) {
        for (int i = 0, m = reqAssignRoleid.length; i < m; i++) {
          String roleid = reqAssignRoleid[i];
          Integer reqRoleidInteger = new Integer(roleid);

          // The factory is pointed at the DAO again each pass because findByPrimaryKey replaces
          // origroledao with the loaded object.
          factory.setDAO(origroledao);
          origroledao.setRoleid(reqRoleidInteger);
          origroledao = (RoleDAO) factory.findByPrimaryKey();
          assingnName = assingnName + origroledao.getCnname() + ",";
        }
      }
      // Written before the assignment, so this entry exists even when the assignment then fails.
      Audit audit = AuditFactory.getFactory().getInstance("system");
      Parameters argPrms = new Parameters();
      argPrms.setParameter("ACTOR", request.getRemoteAddr() +
                           ":" + updater);
      argPrms.setParameter("OBJECT", "权限分配");
      argPrms.setParameter("ACTION", "开始给人员分配角色");
      argPrms.setParameter("MESSAGE", "开始在子系统[" + sysName + "]下给人员[" +
                           personName + "]分配了角色[" +
                           assingnName.substring(0, assingnName.length() - 1) +
                           "]");
      audit.record(argPrms);



      // Only the assignment uses this fallback; the audit subsystem was resolved from the user's
      // session above.
      if (sysId == null) {
        /*获得当前子系统的id*/
        sysId = Context.getInstance().getCurrentSubsystemId().toString();
      }
      // The assignment and the synchronisation share one connection; no commit or rollback is
      // issued in this method.
      RightHandler.assignRole2Person(sysId, reqAssignRoleid, personuuid, conn);
      /*根据授权的变化同步到操作系统*/
      RightSynchronizer.doFinalRightWork(conn);
      forward(request, response, "/resourceone/rightmanage/role2personOk.jsp");


      // Reached only if the assignment, synchronisation and forward all returned normally, so this
      // entry marks success.
      Audit audit2 = AuditFactory.getFactory().getInstance("system");
      Parameters argPrms2 = new Parameters();
      argPrms2.setParameter("ACTOR", request.getRemoteAddr() +
                            ":" + updater);
      argPrms2.setParameter("OBJECT", "权限分配");
      argPrms2.setParameter("ACTION", "给人员分配角色");
      argPrms2.setParameter("MESSAGE", "成功的在子系统[" + sysName + "]下给人员[" +
                            personName + "]分配了角色[" +
                            assingnName.substring(0, assingnName.length() - 1) +
                            "]");
      audit2.record(argPrms2);


    }
    catch (Exception exe) {
      // Any failure is printed and passed to handleError, including a bad role id or a missing
      // session user.
      exe.printStackTrace();
      this.handleError(exe);
    }
    finally {
      try {
        // Closed in every case; a close error is only printed.
        if (conn != null) conn.close();
      }
      catch (SQLException ee) {
        System.out.println(ee.getMessage());
      }
    }
  } // end performTast

}
