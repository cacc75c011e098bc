/*
 * Deletes one marital-status code. The code selected in request parameter marriageRadio is set as
 * the key on a MarriageStatDAO, and DAOFactory.findByPrimaryKey loads the matching row. Delete is
 * called on the loaded instance, and the request is then forwarded to MarriageStateListServlet to
 * redisplay the list.
 */
package com.bralalio.resourceone.maintain.marriage.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.marriage.dao.MarriageStatDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteMarriageStateServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {

        Connection connection = null;
        String marryCode = request.getParameter("marriageRadio");

        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(connection);

            MarriageStatDAO dao = new MarriageStatDAO();
            dao.setConnection(connection);
            factory.setDAO(dao);
            
            dao.setMarryCode(marryCode);
            
            // The lookup uses the code set on the registered DAO, and the returned object, not
            // dao, is the one deleted.
            MarriageStatDAO table = (MarriageStatDAO)factory.findByPrimaryKey();
            table.delete();
            
            forward(request, response, "/servlet/MarriageStateListServlet");
        } catch (Exception e) {
            // Errors surface as ServletException, and the finally block still closes the
            // connection and drops any close error.
            throw new ServletException(e);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
