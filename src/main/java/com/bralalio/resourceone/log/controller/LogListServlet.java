/*
 * Lists every log record: a LogDAO ordered on log_id is registered with a DAOFactory over a
 * DataSource connection, and the list it finds is forwarded to loglist.jsp under the LogList
 * attribute.
 */
package com.bralalio.resourceone.log.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.log.dao.LogDAO;
import com.bralalio.resourceone.log.model.LogVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogListServlet extends ServletBase {
	
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection con = null;
		try {
		   con = this.getConnection("java:comp/env/ResourceOne/DataSource");
		   DAOFactory factory = new DAOFactory(con);
		   LogDAO dao = new LogDAO();
		   factory.setDAO(dao);
		   dao.addOrderBy("log_id",false);
		   List LogList = factory.find(new LogVO());
		   // Closed as soon as the list is read, before the page renders; the finally block passes
		   // the connection to closeConnection again on every path.
		   con.close();
		   request.setAttribute("LogList",LogList);
		   forward(request, response,"/resourceone/log/loglist.jsp");
		}catch(Exception e){
			 handleError(e);
		}finally {
			// 释放Connection等资源
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();			
		}
	}
}
