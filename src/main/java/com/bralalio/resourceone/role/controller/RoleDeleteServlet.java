/*
 * Servlet action that deletes one role and returns to the role list. performTask opens a
 * connection from the ResourceOne data source and builds a RoleDAO for the posted roleId. It calls
 * RightSynchronizer.beforeDeleteRole with that id and then deletes the role row. After that it
 * records an audit entry and redirects to the list for the posted sysId. The connection is closed
 * in the finally block unless it is already closed.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.role.dao.RoleDAO;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleDeleteServlet extends ServletBase {

    /**
     * RoleDeleteServlet 构造子注解。
     */
    public RoleDeleteServlet() {
    }

    public void performTask(HttpServletRequest request,
        HttpServletResponse response) throws ServletException {

        Connection conn = null;

        try {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory df = new DAOFactory(conn);

            //删除角色

            String sysId = this.getParameter(request, "sysId", true, false,
                false, "-1");
            // An empty default means a missing roleId makes new Integer throw, so handleError runs
            // before anything is deleted.
            String roleId = this.getParameter(request, "roleId", true, false,
                false, "");

            //直接删除表里数据
            RoleDAO rd = new RoleDAO();
            rd.setConnection(conn);

            rd.setRoleid((new Integer(roleId)));

            // Called on the same connection while the role row still exists; delete() runs only if
            // this returns without throwing.
            RightSynchronizer.beforeDeleteRole(conn, rd.getRoleid());
            rd.delete();

            //添加审计对象
            try {
                Audit audit = AuditFactory.getFactory().getInstance("system");
                UserInfo user = (UserInfo) request.getSession(true).getAttribute("_j2ee_user");
                Parameters parameters = new Parameters();
                parameters.setParameter("ACTOR",request.getRemoteAddr()+":"+user.getUserID());
                parameters.setParameter("OBJECT", "角色管理");
                parameters.setParameter("ACTION", "删除角色");
                parameters.setParameter("MESSAGE","成功的删除了一个角色");
                audit.record(parameters);
            } catch (AuditConfigurationException ex) {
                // Rethrown with only its message; the delete has already run by this point, and
                // the exception ends in handleError.
                throw new AuditConfigurationException(ex.getMessage());
            }

            // The redirect carries sysId so the list reopens on the same system; it is "-1" when
            // none was posted.
            response.sendRedirect(request.getContextPath() +
                "/servlet/RoleLimitedListServlet?sysId=" + sysId);

        } catch (Exception e) {
            handleError(e);
        } finally {
            try {
                // Checks isClosed first so a connection closed elsewhere is not closed again; a
                // close failure is only printed.
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
    }

}
