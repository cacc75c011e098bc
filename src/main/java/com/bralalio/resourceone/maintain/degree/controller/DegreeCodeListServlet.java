/*
 * Loads the degree code rows through a DegreeCodeDAO registered with a DAOFactory and hands them
 * to DegreeCode.jsp in the request attribute degreeList. The add, update and delete degree
 * servlets forward here after their change, so this page shows the result of each edit.
 */
package com.bralalio.resourceone.maintain.degree.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.degree.dao.DegreeCodeDAO;
import com.bralalio.resourceone.maintain.degree.model.DegreeCodeVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DegreeCodeListServlet extends ServletBase {
    public DegreeCodeListServlet(){
    }
    
    protected void performTask(HttpServletRequest req,
        HttpServletResponse res) throws ServletException, IOException
    {
    	Connection conn = null;
        try {
        	
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);

            DegreeCodeDAO codeDAO = new DegreeCodeDAO();
            factory.setDAO(codeDAO);

            // The condition is a new DegreeCodeVO with no field set. Whatever collection find
            // returns is stored unchanged for the JSP.
            DegreeCodeVO condition = new DegreeCodeVO();
            Collection degreeList = factory.find(condition);
            req.setAttribute("degreeList", degreeList);
            
            forward(req, res, "/resourceone/maintain/degree/DegreeCode.jsp");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            try { conn.close(); } catch (Exception e) {}
        }
    }
    

}
