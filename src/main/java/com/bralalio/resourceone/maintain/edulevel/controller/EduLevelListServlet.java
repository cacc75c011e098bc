/*
 * Fetches the education level records through an EduLevelDAO registered with a DAOFactory and
 * passes them to EduLevelCode.jsp in the request attribute eduLevelList. The add, update and
 * delete education level servlets forward here, so this view follows every change.
 */
package com.bralalio.resourceone.maintain.edulevel.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.edulevel.dao.EduLevelDAO;
import com.bralalio.resourceone.maintain.edulevel.model.EduLevelVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EduLevelListServlet extends ServletBase {
    public EduLevelListServlet(){
    }
    
    protected void performTask(HttpServletRequest req,
        HttpServletResponse res) throws ServletException, IOException
    {
    	Connection conn = null;
        try {
        	
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);

            EduLevelDAO eduLevelDAO = new EduLevelDAO();
            factory.setDAO(eduLevelDAO);

            // The condition is a new EduLevelVO with no field set. Whatever collection find
            // returns is stored as is for the JSP.
            EduLevelVO condition = new EduLevelVO();
            Collection eduLevelList = factory.find(condition);
            req.setAttribute("eduLevelList", eduLevelList);
            
            forward(req, res, "/resourceone/maintain/edulevel/EduLevelCode.jsp");
        } catch (Exception e) {
            // The wrapping ServletException carries a message as well as the cause, so the failure
            // is labelled when it reaches the container.
            throw new ServletException("Unable to list education levels", e);
        } finally {
            try { conn.close(); } catch (Exception e) {}
        }
    }

}
