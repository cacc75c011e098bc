/*
 * Adds a political-status code. Parameters pCode and pStat are placed on a new PoliticsStateDAO
 * bound to a connection from the ResourceOne data source, and create inserts the row. The request
 * is then forwarded to PoliticsCodeListServlet to show the list.
 */
package com.bralalio.resourceone.maintain.politics.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.politics.dao.PoliticsStateDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPoliticsCodeServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;

        String pStat = request.getParameter("pStat");
        String pCode = request.getParameter("pCode");

        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(connection);

            PoliticsStateDAO dao = new PoliticsStateDAO();
            // The DAO is given the connection directly here, and create runs on it rather than
            // through the factory.
            dao.setConnection(connection);

            dao.setPCode(pCode);
            dao.setPStat(pStat);
            dao.create();


            forward(request, response, "/servlet/PoliticsCodeListServlet");
        } catch (Exception e) {
            // Failures are wrapped with a message naming the operation, and the original exception
            // is kept as the cause.
            throw new ServletException("Could not add political-status code", e);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
