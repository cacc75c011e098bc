/*
 * Handles a request to add a marital-status code. It reads the code and its text from the request
 * and inserts them as a new row through MarriageStatDAO, using a connection taken from the
 * ResourceOne data source. It then forwards to MarriageStateListServlet so the updated list is
 * shown.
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

public class AddMarriageStateServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;

        String marryStat = request.getParameter("mStat");
        String marryCode = request.getParameter("mCode");

        try {
            // Every failure in the try block, whether in the lookup, the insert or the forward, is
            // rethrown as a ServletException that wraps the cause.
            connection = getConnection("java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(connection);

            MarriageStatDAO dao = new MarriageStatDAO();
            dao.setConnection(connection);
            factory.setDAO(dao);

            dao.setMarryCode(marryCode);
            dao.setMarryStat(marryStat);
            dao.create();


            forward(request, response, "/servlet/MarriageStateListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try {
                // Any exception from close is discarded, so the request's result or its
                // ServletException stands.
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
