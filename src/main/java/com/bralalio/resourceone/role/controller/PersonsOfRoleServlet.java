/*
 * Servlet action that lists the persons assigned to one role on the role detail page. performTask
 * opens a connection from the ResourceOne data source and gives a RolePersonSearchDAO, set up with
 * the request's role id, to a DAOFactory. Running find through the factory yields the collection,
 * which goes with the role id into request attributes before the forward.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.role.dao.RolePersonSearchDAO;
import com.bralalio.resourceone.role.model.RolePersonVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonsOfRoleServlet extends ServletBase {

    /**
     * PersonsOfRoleServlet 构造子注解。
     */
    public PersonsOfRoleServlet() {
    }

    public void performTask(HttpServletRequest request,
        HttpServletResponse response) throws ServletException {
        Connection conn = null;

        try {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory df = new DAOFactory(conn);

            Collection colPerson = null;
            // new Integer throws NumberFormatException when roleid is missing or not an integer,
            // so the request ends in handleError before any query runs.
            Integer roleid = new Integer(request.getParameter("roleid"));
            String sysid = request.getParameter("sysid");

            RolePersonSearchDAO roleDAO = new RolePersonSearchDAO();
            roleDAO.setRoleid(roleid);
            df.setDAO(roleDAO);

            RolePersonVO rpVO = new RolePersonVO();

            // The VO passed in is empty; the search criterion is the role id already set on the
            // DAO registered just above.
            colPerson = (Collection) df.find(rpVO);
            request.setAttribute("persons", colPerson);
            request.setAttribute("roleid_i", roleid);

            forward(request, response, "/resourceone/role/roleDetail.jsp");

        } catch (Exception ex) {
            handleError(ex);
        } finally {
            // Runs on success and on failure alike, so the connection is released even when the
            // forward or the query throws.
            CommonUtils.closeConnection(conn);
        }

    }
}
