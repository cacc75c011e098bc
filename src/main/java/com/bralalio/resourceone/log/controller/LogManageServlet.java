/*
 * Deletes the log records whose ids arrive in the multi-valued logs parameter, one DAO delete per
 * id, then redirects the browser to LogListServlet so the updated list is shown.
 */
package com.bralalio.resourceone.log.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.log.dao.LogDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogManageServlet extends ServletBase {

	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {		
	        Connection con = null;  
		try {
			con = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(con);
			LogDAO dao = new LogDAO();
			factory.setDAO(dao);					
			dao.setConnection(con);								 
		
			// Defaults to an empty array, so with nothing selected the loop is skipped and only
			// the redirect happens.
			String[] selectvalue = new String[0];
			if(request.getParameterValues("logs")!=null)
			{
			   selectvalue = request.getParameterValues("logs");	
			   for(int i=0;i<selectvalue.length;i++)
			   {
			      // A non-numeric id throws here and stops the loop; ids earlier in the array have
			      // already been passed to delete.
			      dao.setLog_id(new Long(selectvalue[i]));
			      dao.delete();
 			   }
			}
			con.close();
			response.sendRedirect(request.getContextPath() + "/servlet/LogListServlet");
		} catch (Exception e) {
		        handleError(e);
		    } finally {
		        CommonUtils.closeConnection(con);
		    }
	  }
}
