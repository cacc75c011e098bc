/*
 * Deletes the education level whose code arrives in the request parameter marriageRadio, then
 * forwards to EduLevelListServlet. The code is put on a DAO registered with a DAOFactory, and
 * findByPrimaryKey loads the matching record. Delete is called on the DAO that lookup returns.
 * Failures become a ServletException, and the connection is closed afterwards.
 */
package com.bralalio.resourceone.maintain.edulevel.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.edulevel.dao.EduLevelDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteEduLevelServlet extends ServletBase {
    public DeleteEduLevelServlet(){
    }
    
    protected void performTask(HttpServletRequest req,
        HttpServletResponse res) throws ServletException, IOException
    {
    	Connection conn = null;
    	String mCode=req.getParameter("marriageRadio");
        try {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);

            EduLevelDAO eduLevelDAO = new EduLevelDAO();
            eduLevelDAO.setConnection(conn);
            factory.setDAO(eduLevelDAO);

            eduLevelDAO.setEduCode(mCode);
            // The returned DAO replaces the local reference, so delete acts on the loaded record
            // rather than on the instance that held only the code.
            eduLevelDAO = (EduLevelDAO)factory.findByPrimaryKey();
            eduLevelDAO.delete();
            
            forward(req, res, "/servlet/EduLevelListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try { conn.close(); } catch (Exception e) {}
        }
    }

}
