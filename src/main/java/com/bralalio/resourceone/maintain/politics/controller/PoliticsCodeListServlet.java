/*
 * Loads political-status codes for display. A PoliticsStateDAO is registered with a DAOFactory on
 * a data-source connection, and find is run with a new PoliticsStateVO. The result is forwarded to
 * PoliticsCode.jsp under request attribute politicsList.
 */
package com.bralalio.resourceone.maintain.politics.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.politics.dao.PoliticsStateDAO;
import com.bralalio.resourceone.maintain.politics.model.PoliticsStateVO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PoliticsCodeListServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;

        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(connection);
            factory.setDAO(new PoliticsStateDAO());

            // The VO carries no values set here, and the attribute must be set before the forward
            // below for the JSP to read it.
            request.setAttribute("politicsList", factory.find(new PoliticsStateVO()));

            forward(request, response, "/resourceone/maintain/politics/PoliticsCode.jsp");
        } catch (Exception e) {
            // Any failure becomes a ServletException, and the connection is closed afterwards
            // either way.
            throw new ServletException(e);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
