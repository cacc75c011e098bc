/*
 * Changes a political-status code and its text. The row named by parameter politicsRadio is
 * loaded, given the new code pCode and text pStat, and written with update(true). The request then
 * goes to PoliticsCodeListServlet.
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

public class UpdatePoliticsCodeServlet extends ServletBase {
    protected void performTask(final HttpServletRequest request, 
                               final HttpServletResponse response) throws ServletException, 
                                                                          IOException {
        Connection connection = null;
        
        // Two code values are read: politicsRadio is the code currently stored and finds the row,
        // and pCode is the value it takes. For example, politicsRadio=01 with pCode=02 loads row
        // 01 and sets its code to 02 before the update.
        String oldCode = request.getParameter("politicsRadio");
        String pCode = request.getParameter("pCode");
        String pStat = request.getParameter("pStat");

        try {
            connection = getConnection("java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(connection);
            PoliticsStateDAO table = new PoliticsStateDAO();
            factory.setDAO(table);
            table.setPCode(oldCode);
            table = (PoliticsStateDAO)factory.findByPrimaryKey();

            table.setPCode(pCode);
            table.setPStat(pStat);
            table.update(true);


            forward(request, response, "/servlet/PoliticsCodeListServlet");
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
