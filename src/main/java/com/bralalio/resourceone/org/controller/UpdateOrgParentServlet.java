/*
 * Handles both steps of assigning a parent organization from a popup: with flag "input" it passes
 * the org's uuid and name on to the picker page, otherwise it writes the chosen parent uuid onto
 * the org's row and shows the list of orgs without a parent.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 将一个组织挂载到另一个组织下
 *
 */
public class UpdateOrgParentServlet extends ServletBase {
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws
            ServletException, IOException {

        /**
         * 对于弹出窗口来说，需要通过参数，判断是先进入窗口提交请求，还是已经选择好需要挂载到其下的父组织
         */
        if (ParamUtils.getParameter(request, "flag").equals("input")) {
            try {
                String orguuid = ParamUtils.getParameter(request, "orguuid");
                String orgcnname = ParamUtils.getParameter(request, "orgcnname");
                // Set as request attributes so the picker page can read them from the forwarded
                // request.
                request.setAttribute("orguuid", orguuid);
                request.setAttribute("orgcnname", orgcnname);
                forward(request, response, "/resourceone/org/AssignParentOrg.jsp");
            }catch (Exception e) {
                handleError(e);
            }
        } else {
            Connection connection = null;
            String parentorguuid = ParamUtils.getParameter(request, "parentorguuid");
            String orguuid = ParamUtils.getParameter(request, "orguuid");
            try {
                connection = getConnection("java:comp/env/ResourceOne/DataSource");
                OrgDAO oDao = new OrgDAO();
                oDao.setConnection(connection);
                // Only the key and the new parent are set on this DAO before update(true).
                oDao.setOrguuid(orguuid);
                oDao.setParentorguuid(parentorguuid);
                oDao.update(true);
                // Forward passes this same request, with its parameters, on to the listing
                // servlet.
                forward(request, response, "/servlet/FindNoParentOrgServlet");
            }catch (Exception e) {
                try {
                    // A rollback failure goes to handleError before the original error does.
                    if (connection != null) connection.rollback();
                } catch (SQLException ex) {
                    handleError(ex);
                }
                handleError(e);

            }finally {
                try {
                    // Closed on both the success and the failure path.
                    if (connection != null) connection.close();
                }
                catch (SQLException ex) {
                    handleError(ex);
                }

            }

        }
    }
}
