/*
 * Loads marital-status codes for display. It registers a MarriageStatDAO with a DAOFactory on a
 * data-source connection and stores the result of find under request attribute marriageList. It
 * then forwards to MarriageCode.jsp to render it.
 */
package com.bralalio.resourceone.maintain.marriage.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.marriage.dao.MarriageStatDAO;
import com.bralalio.resourceone.maintain.marriage.model.MarriageStatVO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarriageStateListServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;
        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(connection);
            factory.setDAO(new MarriageStatDAO());
            // The criteria object is a new MarriageStatVO with nothing set on it here, and the
            // result is placed on the request before the forward so the JSP can reach it.
            request.setAttribute("marriageList", factory.find(new MarriageStatVO()));

            forward(request, response, "/resourceone/maintain/marriage/MarriageCode.jsp");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
