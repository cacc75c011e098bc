/*
 * Assigns a set of roles to one position grade in a subsystem. Role ids ticked in the form and ids
 * from the hidden admin field are merged into one array. The merged ids go to
 * RightHandler.assignRole2PositionGrade, then RightSynchronizer.doFinalRightWork runs on the same
 * connection and the request is forwarded to the success page. Only after that does the code look
 * up the grade name, each role's display name and the subsystem name, and it writes one success
 * audit entry. Any exception goes to handleError, and the connection is always closed.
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
import com.bralalio.resourceone.sdk.framework.PositionGrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignRole2PositionGradeServlet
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
    try {
      // Starts as an empty array, so when no ids arrive an empty array rather than null is passed
      // to the assignment, and the audit lists no roles.
      String reqAssignRoleid[] = new String[0];
      List usergrplist = new ArrayList(); //该用户所属类别

      String currentRole = request.getParameter("curRole");
      /*需要分配的职级*/
      String Grdid = request.getParameter("radiobutton");
      // Ticked role boxes; null when none is ticked.
      String[] reqRoleid = request.getParameterValues("rolecheckbox");
      String[] adminreqRoleid = StringUtil.split(request.getParameter(
          "adminhiddenrole"), ";");

      // Merge cases: ticked {"3","5"} with admin {"9"} gives {"3","5","9"}; only one source gives
      // a copy of it; neither leaves the empty array.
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

    // Optional; when absent, the current subsystem from Context is used for both the assignment
    // and the audit lookup.
    String sysId = request.getParameter("sysId"); //子系统编号


      /*得到db连接*/
      conn = getConnection("java:comp/env/ResourceOne/DataSource");

      /* 创建工厂 */
      factory = new DAOFactory(conn);

      if (sysId == null) {
        /*获得当前子系统的id*/
        sysId = Context.getInstance().getCurrentSubsystemId().toString();
      }

      // The grade id is passed on as the raw request string; it is parsed as an Integer only for
      // the name lookup below.
      RightHandler.assignRole2PositionGrade(sysId, reqAssignRoleid, Grdid,
                                   conn);

      /*根据授权的变化同步到操作系统*/
      RightSynchronizer.doFinalRightWork(conn);

      // The forward comes before the audit work, so the audit entry is only written if the forward
      // returns normally.
      forward(request, response, "/resourceone/rightmanage/role2personOk.jsp");


      UserInfo user = (UserInfo) request.getSession(true).getAttribute(
          "_j2ee_user");
      // Sets only the id on the grade used for the search; the name of the last grade returned is
      // kept, and it stays empty if none match.
      PositionGrade positionGrade = new PositionGrade();
      positionGrade.setId(new Integer(Grdid));
      Iterator iterator = EntityManager.getInstance().findPositionGrades(positionGrade, 1).iterator();
      String PositionGradeName="";
      while(iterator.hasNext()){
        PositionGrade tmpPositionGrade = (PositionGrade)iterator.next();
        PositionGradeName =tmpPositionGrade.getName();
      }
      RoleDAO origroledao = new RoleDAO();
      // The leading space lets substring(0, length - 1) drop the trailing comma: " A,B," prints as
      // " A,B", and no roles print as "".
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


      if (sysId == null) {
        sysId = user.getSysId().toString();
      }
      RoleSystemDAO roleSysDao = new RoleSystemDAO();

      factory.setDAO(roleSysDao);
      // sysId was already filled above, so this looks up the request's or the current subsystem; a
      // null result falls back to the user's subsystem name.
      roleSysDao.setSysid(new Integer(sysId));
      roleSysDao = (RoleSystemDAO) factory.findByPrimaryKey();

      String roleSysId = "";

      String sysName = "";
      if (roleSysDao != null) {
        sysName = roleSysDao.getSysname();
      }
      else {
        sysName = user.getSysName();
      }
      // One entry, written only after the assignment and all lookups succeed; ACTOR is
      // "address:userid".
      Audit audit2 = AuditFactory.getFactory().getInstance("system");
      Parameters argPrms2 = new Parameters();
      argPrms2.setParameter("ACTOR", request.getRemoteAddr() +
                            ":" + user.getUserID());
      argPrms2.setParameter("OBJECT", "权限分配");
      argPrms2.setParameter("ACTION", "给职级分配角色");
      argPrms2.setParameter("MESSAGE", "成功的在子系统[" + sysName + "]下给职级[" +
                            PositionGradeName + "]分配了角色[" +
                            assingnName.substring(0, assingnName.length() - 1) +
                            "]");
      audit2.record(argPrms2);
    }
    catch (Exception exe) {
      // Any failure is printed and passed to handleError, including a non-numeric grade or role
      // id.
      exe.printStackTrace();
      this.handleError(exe);
    }
    finally {
      try {
        // Closed in every case; a close error is only printed.
        if (conn != null) conn.close();
      }
      catch (SQLException exe) {
        exe.printStackTrace();
      }
    }

  } // end performTast

}
