/*
 * Updates an existing education level. The record whose code is mCode is loaded through the
 * factory, its value is set from mStat, and update(true) saves it. The request is then forwarded
 * to EduLevelListServlet. Any exception is rethrown as a ServletException, and the connection is
 * closed in the finally block.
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

public class UpdateEduLevelServlet extends ServletBase {
    public UpdateEduLevelServlet(){
    }
    
    protected void performTask(HttpServletRequest req,
        HttpServletResponse res) throws ServletException, IOException
    {
    	Connection conn = null;
    	String mStat=req.getParameter("mStat");
    	String mCode=req.getParameter("mCode");
        try {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);
            EduLevelDAO eduLevelDAO = new EduLevelDAO();
            factory.setDAO(eduLevelDAO);
            // The code has to be on the registered DAO before findByPrimaryKey runs. The result is
            // cast to EduLevelDAO and replaces the local reference.
            eduLevelDAO.setEduCode(mCode);
            eduLevelDAO = (EduLevelDAO)factory.findByPrimaryKey();
            // The same code is set again on the loaded DAO, so its key keeps the requested value
            // while setEdustat supplies the new one.
            eduLevelDAO.setEduCode(mCode);
            eduLevelDAO.setEdustat(mStat);
            eduLevelDAO.update(true);
            forward(req, res, "/servlet/EduLevelListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try { conn.close(); } catch (Exception e) {}
        }
    }
}
