/*
 * Saves the name, description and state edited for one user group. The group is loaded by the
 * rdbutton id, the three fields are overwritten from cnName, desc and select2, and updateUserGroup
 * writes it back. The browser is then redirected to the group list.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.usergroup.handler.HandlerException;
import com.bralalio.resourceone.usergroup.handler.UserGroupHandler;
import com.bralalio.resourceone.usergroup.vo.UserGroupVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupEditSubmitServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws
            ServletException, IOException {

        Connection conn = null;
        try {
            conn = DBConnectionLocator.getInstance().
                   getConnection("java:comp/env/ResourceOne/DataSource");
        }
        catch (Exception e) {
            handleError(e);
        }

        String rdbutton = request.getParameter("rdbutton");
        String cnName = request.getParameter("cnName");
        String desc = request.getParameter("desc");
        String state = request.getParameter("select2");
        UserGroupHandler ugHandler = new UserGroupHandler(conn);
        UserGroupVO ug = null;
        try {
            try {
                ug = ugHandler.getUserGroup(Integer.valueOf(rdbutton));
            }
            catch (HandlerException hdre) {
                handleError(hdre);
            }
            // Only these three fields change; every other value of the loaded group is written
            // back as it was read.
            ug.setName(cnName);
            ug.setDescription(desc);
            ug.setState(state);
            ugHandler.updateUserGroup(ug);
        }
        catch (HandlerException hdre) {
            handleError(hdre);
        } finally {
            try {
                // Closed in finally, so the connection is released whether the lookup or update
                // succeeds or fails, before the redirect.
                conn.close();
            }
            catch (SQLException se) {
                handleError(se);
            }
        }
        // The redirect makes the browser request the list page itself, rather than having this
        // servlet forward to it.
        response.sendRedirect(request.getContextPath() +"/servlet/UserGroupListServlet");
    }
}
