/*
 * Inserts one row into RO_CODE_DEGREE from the request parameters mCode and mStat, then forwards
 * to DegreeCodeListServlet so the refreshed list is shown. A DegreeCodeDAO is bound to a
 * connection looked up by JNDI name and registered with a DAOFactory, then filled through its
 * setters and created. Any failure is rethrown as a ServletException, and the connection is closed
 * in the finally block.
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

public class AddDegreeCodeServlet extends ServletBase {
    public AddDegreeCodeServlet(){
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

            DegreeCodeDAO degreeCodeDAO = new DegreeCodeDAO();
            degreeCodeDAO.setConnection(conn);
            factory.setDAO(degreeCodeDAO);

            // mCode fills the key column DEGREECODE and mStat fills DEGREENAME; a parameter absent
            // from the request is passed on as null.
            degreeCodeDAO.setDegreeCode(mCode);
            degreeCodeDAO.setDegreeName(mStat);
            degreeCodeDAO.create();
            
            forward(req, res, "/servlet/DegreeCodeListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            // If getConnection failed, conn is still null here; the exception from close is
            // discarded, so the original error is the one reported.
            try { conn.close(); } catch (Exception e) {}
        }
    }
}
