/*
 * Lists user groups for the admin page. It opens a connection from the ResourceOne data source,
 * and UserGroupHandler fetches the groups that the logged-in user's id type allows. The list is
 * stored as the userGroups request attribute and the request is forwarded to userGroupList.jsp.
 * The connection is closed in the finally block.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.usergroup.handler.HandlerException;
import com.bralalio.resourceone.usergroup.handler.UserGroupHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupListServlet extends ServletBase {
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws
            ServletException, IOException {
        Connection conn = null;

        try {
            // This is the JNDI name of the ResourceOne data source. A lookup failure is passed to
            // handleError.
            conn = DBConnectionLocator.getInstance().
                   getConnection("java:comp/env/ResourceOne/DataSource");
        } catch (Exception e) {
            handleError(e);
        }
        try {
            List list = null;
            UserGroupHandler ugHandler = new UserGroupHandler(conn);
            // getUser comes from ServletBase. Its result is cast to UserInfo, whose id type picks
            // the groups below.
            UserInfo user = (UserInfo) getUser(request);

            Context context = Context.getInstance();
            // The subsystem id is used only for id type 2.
            Integer subsystemId = context.getCurrentSubsystemId();
            Integer idType = user.getIdType();

            // id types 3 and 5 see all groups, type 2 only those of the current subsystem
            if(idType.intValue()!=3 && idType.intValue()!=5){
                if(idType.intValue()==2){
                    list = ugHandler.getUserGroups(subsystemId);
                }
            }
            else   list = ugHandler.getUserGroups();
            // For any id type other than 2, 3 or 5, list is still null here, so the page receives
            // a null userGroups attribute.
            request.setAttribute("userGroups", list);
            forward(request, response,
                    "/resourceone/usergroup/userGroupList.jsp");
        } catch (HandlerException hdre) {
            handleError(hdre);
        } catch (EntityException ee) {
            handleError(ee);
        } finally {
            // This runs after the forward or after a handler or entity error, so the connection
            // close is attempted on each of these paths.
            try {
                conn.close();
            } catch (SQLException se) {
                handleError(se);
            }
        }
    }
}
