/*
 * Renames an existing degree code. The row whose DEGREECODE equals mCode is loaded, mStat is
 * written as its DEGREENAME, and update(true) saves it. The request is then forwarded to
 * DegreeCodeListServlet. Exceptions are wrapped in a ServletException, and the connection is
 * closed in the finally block.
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

public class UpdateDegreeCodeServlet extends ServletBase {
    public UpdateDegreeCodeServlet(){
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
            DegreeCodeDAO degreeDAO = new DegreeCodeDAO();
            factory.setDAO(degreeDAO);
            // The key is set on the registered DAO before the lookup. The cast relies on
            // findByPrimaryKey returning a DegreeCodeDAO.
            degreeDAO.setDegreeCode(mCode);
            degreeDAO = (DegreeCodeDAO)factory.findByPrimaryKey();
            // Setting the same code again leaves the key as requested, while mStat replaces the
            // stored name.
            degreeDAO.setDegreeCode(mCode);
            degreeDAO.setDegreeName(mStat);
            degreeDAO.update(true);
            forward(req, res, "/servlet/DegreeCodeListServlet");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try { conn.close(); } catch (Exception e) {}
        }
    }
    

}
