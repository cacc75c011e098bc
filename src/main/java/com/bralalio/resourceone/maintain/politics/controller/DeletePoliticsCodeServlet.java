/*
 * Deletes one political-status code. The code chosen in parameter politicsRadio becomes the key on
 * a PoliticsStateDAO registered with a DAOFactory, and findByPrimaryKey loads the matching row.
 * Delete is called on that loaded object before the request is forwarded to
 * PoliticsCodeListServlet.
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

public class DeletePoliticsCodeServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;
        String pCode = request.getParameter("politicsRadio");

        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(connection);

            PoliticsStateDAO dao = new PoliticsStateDAO();
            dao.setConnection(connection);
            factory.setDAO(dao);

            dao.setPCode(pCode);

            // pCode is set on the registered dao first so the lookup has a key to search by, and
            // the result is cast back to PoliticsStateDAO.
            PoliticsStateDAO table = (PoliticsStateDAO)factory.findByPrimaryKey();
            table.delete();

            forward(request, response, "/servlet/PoliticsCodeListServlet");
        } catch (Exception e) {
            // Errors are rethrown as ServletException, and the connection is closed in finally
            // with close errors ignored.
            throw new ServletException(e);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
