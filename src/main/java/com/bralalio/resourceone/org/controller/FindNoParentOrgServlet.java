/*
 * Lists organizations without a parent, ordered by sequenceno, for NoParentOrgList.jsp. An OrgDAO
 * with a raw where clause is run through a DAOFactory on a JNDI connection. The result is stored
 * as noParentOrgList with operationFlag "none".
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lists the organizations that have no parent organization.
 */


public class FindNoParentOrgServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection c = null;

        try {
            c = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(c);

            OrgDAO orgDAO = new OrgDAO();
            factory.setDAO(orgDAO);

            // An organization counts as parentless when PARENTORGUUID is NULL, an empty string, or
            // equal to OrgConstants.TopUUID. DELTAG = '0' keeps only rows carrying that flag. The
            // closing parenthesis is enough to separate the following and.
            orgDAO.setWhereClause(
                        "(PARENTORGUUID IS NULL or PARENTORGUUID = '' or PARENTORGUUID='" +
                            OrgConstants.TopUUID + "')and DELTAG = '0'");

            orgDAO.addOrderBy("sequenceno", true);

            request.setAttribute("noParentOrgList", factory.find(new OrgVO()));
            request.setAttribute("operationFlag", "none");

            // The forward runs inside the try, so errors while producing the page also reach
            // handleError.
            forward(request,response,"/resourceone/org/NoParentOrgList.jsp");
        } catch (Exception ex) {
            handleError(ex);
        }
        finally {
            try{
                if (c != null) c.close();
            }catch (SQLException sqle){
                // Here a close failure is passed to handleError, even though the page has already
                // been forwarded.
                handleError(sqle);
            }
        }
    }
}
