/*
 * Updates the text of an existing marital-status code. The row is loaded by the code from
 * parameter mCode and its status is replaced with parameter mStat. Then update(true) writes it
 * back before the request is forwarded to MarriageStateListServlet.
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

public class UpdateMarriageStateServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;

        String marryStat = request.getParameter("mStat");
        String marryCode = request.getParameter("mCode");

        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(connection);
            MarriageStatDAO table = new MarriageStatDAO();
            factory.setDAO(table);
            table.setMarryCode(marryCode);
            // findByPrimaryKey works from the DAO registered just above, so setMarryCode must come
            // before it, and table then refers to the loaded instance.
            table = (MarriageStatDAO)factory.findByPrimaryKey();

            // The same mCode value is applied again, so this servlet changes only a code's text
            // and never the code itself; for example, mCode=M keeps key M.
            table.setMarryCode(marryCode);
            table.setMarryStat(marryStat);
            table.update(true);


            forward(request, response, "/servlet/MarriageStateListServlet");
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
