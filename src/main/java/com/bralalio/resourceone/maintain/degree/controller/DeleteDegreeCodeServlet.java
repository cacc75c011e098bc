/*
 * Removes one RO_CODE_DEGREE row, chosen by the request parameter marriageRadio, and then forwards
 * to DegreeCodeListServlet. The code is set on a DAO registered with the factory, and the factory
 * looks the row up by primary key. The DAO that lookup returns performs the delete. Errors become
 * a ServletException, and the connection is closed at the end.
 */
package com.bralalio.resourceone.maintain.degree.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.degree.dao.DegreeCodeDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteDegreeCodeServlet extends ServletBase {
    public DeleteDegreeCodeServlet(){
    }
    
    protected void performTask(HttpServletRequest req,
        HttpServletResponse res) throws ServletException, IOException
    {
    	Connection conn = null;
    	String mCode=req.getParameter("marriageRadio");
        try {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);

            DegreeCodeDAO degreeCodeDAO = new DegreeCodeDAO();
            degreeCodeDAO.setConnection(conn);
            factory.setDAO(degreeCodeDAO);

            // DEGREECODE is the key declared in DegreeCodeDAO.setupFields, so it must be set
            // before findByPrimaryKey runs. The lookup's result replaces the local reference, and
            // delete acts on that loaded object.
            degreeCodeDAO.setDegreeCode(mCode);
            degreeCodeDAO = (DegreeCodeDAO)factory.findByPrimaryKey();
            degreeCodeDAO.delete();
            
            forward(req, res, "/servlet/DegreeCodeListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try { conn.close(); } catch (Exception e) {}
        }
    }
    


}
