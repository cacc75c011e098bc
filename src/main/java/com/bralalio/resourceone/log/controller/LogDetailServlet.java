/*
 * Shows one log record: the logId parameter becomes the key on a LogDAO wired to a DataSource
 * connection, and the record found is forwarded to log2detail.jsp.
 */
package com.bralalio.resourceone.log.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.log.dao.LogDAO;
import com.bralalio.resourceone.log.model.LogVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogDetailServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection con = null;  
		try {
			con = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(con);
			LogDAO dao = new LogDAO();
			factory.setDAO(dao);
			dao.setConnection(con);
			
			String logId = request.getParameter("logId");
			if(logId==null||logId.equals("")){					 
			}else{
			    // A non-numeric logId makes this throw NumberFormatException, which goes to
			    // handleError.
			    Long tmp = new Long(logId); 
			    dao.setConnection(con); 
		    	dao.setLog_id(tmp);
				// The key travels on the DAO set above; the LogVO passed in is a fresh empty
				// instance.
				LogVO showVO = (LogVO) factory.findByPrimaryKey(new LogVO());       		
			  	// Closed before forwarding; the finally block also passes the same connection to
			  	// closeConnection.
			  	con.close();
		    	request.setAttribute("showVO", showVO);
		    	forward(request, response,"/resourceone/log/log2detail.jsp");
 		   }	  	
		} catch (Exception e) {
	        handleError(e);
	    } finally {
	        CommonUtils.closeConnection(con);
	    }
	}
}
