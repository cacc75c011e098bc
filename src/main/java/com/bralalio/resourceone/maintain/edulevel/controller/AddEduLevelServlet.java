/*
 * Creates one education level record from the request parameters mCode and mStat through an
 * EduLevelDAO, then forwards to EduLevelListServlet so the updated list is displayed. The DAO is
 * given the connection and registered with a DAOFactory before its fields are set and create is
 * called. Any exception is wrapped in a ServletException, and the connection is closed in the
 * finally block.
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

public class AddEduLevelServlet extends ServletBase {
    public AddEduLevelServlet(){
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
            eduLevelDAO.setConnection(conn);
            factory.setDAO(eduLevelDAO);

            // mCode goes to setEduCode and mStat to setEdustat; a parameter missing from the
            // request is passed on as null.
            eduLevelDAO.setEduCode(mCode);
            eduLevelDAO.setEdustat(mStat);
            eduLevelDAO.create();
            
            forward(req, res, "/servlet/EduLevelListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            // When getConnection fails, conn is null here; the exception from close is swallowed,
            // so the caller sees the original error.
            try { conn.close(); } catch (Exception e) {}
        }
    }
}
