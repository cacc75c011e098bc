/*
 * Searches log records from a form. When every field is blank and the level is still the list's
 * prompt option, all records are read through a plain LogDAO. Otherwise each filled field is set
 * as a criterion on a LogSearchDAO and the factory runs the query. A filtered search with no hits
 * redirects to logSrchError.jsp, and any other result is forwarded to loglist.jsp, the page
 * LogListServlet also uses.
 */
package com.bralalio.resourceone.log.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.log.dao.LogDAO;
import com.bralalio.resourceone.log.dao.LogSearchDAO;
import com.bralalio.resourceone.log.model.LogVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogSearchServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,HttpServletResponse response) throws ServletException {
           Connection con = null;    
           // Each field must be present in the request, because trim is called on the raw value; a
           // missing one throws before the try block, so handleError does not handle it.
           String startTime = request.getParameter("textfield5").trim();
           String endTime = request.getParameter("textfield7").trim();
	       String writer = request.getParameter("textfield3").trim();
	       String logtype = request.getParameter("textfield4").trim();
	       String loglevel = request.getParameter("loglevel").trim();
	       String source= request.getParameter("textfield6").trim();
	       String message = request.getParameter("logMsg").trim();
	       try {
		   	  con = getConnection("java:comp/env/ResourceOne/DataSource");
		   	  DAOFactory factory = new DAOFactory(con);
		    	  List LogList = null;
		   	  if(startTime.equals("")&&endTime.equals("")&&writer.equals("")&&logtype.equals("")&&loglevel.equals("请选择一个日志级别")&&source.equals("")&&message.equals("")) {
		   	     LogDAO	fulldao = new LogDAO();
		   	     factory.setDAO(fulldao);
		   	     LogList = factory.find(new LogVO());   
		   	  }else{
		   	     LogSearchDAO dao = new LogSearchDAO();
		   	     factory.setDAO(dao);		   	 	
		   	     // The date range is applied only when both dates are given; a single date is
		   	     // ignored.
		   	     if(!startTime.equals("")&&!endTime.equals("")){	    
		        					String until = startTime;  //传入的时间格式为：yyyy-mm-dd		       
					        		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd");
					        		long millis = fmt.parse(until).getTime(); 	   
			     	        		Long untiltime = new Long(millis);	
			     	        		until = endTime;
			     	        		// Dates parse as yyyy-MM-dd at midnight in the default time
			     	        		// zone. Adding 1000*60*60*24 = 86,400,000 ms, one day, makes
			     	        		// the upper bound the midnight after endTime, so the whole end
			     	        		// day falls inside the range; the product fits in an int. A
			     	        		// malformed date throws ParseException into handleError.
			     	        		millis = fmt.parse(until).getTime()+(1000*60*60*24);
			     	        		Long before = new Long(millis);    
		   	       					dao.setLog_time(untiltime);			   	         
		   	      					dao.setLog_time2(before);
			     }
		   	     	if(!writer.equals(""))
             					{        dao.setLog_writor(writer);
                    					}	    
		   	    	 	if(!logtype.equals(""))
	     					{        dao.setLog_type(logtype);
	            				} 
	             				// ALL and the prompt option both mean no level filter.
	             				if(!loglevel.equals("")&&!loglevel.equals("ALL")&&!loglevel.equals("请选择一个日志级别" ))
	             				{        dao.setLog_level(loglevel);
	            				}    
		   	     	if(!source.equals("")){
		   	        				  dao.setLog_source(source);   	      
		   	   			 }	    
		   	     	if(!message.equals("")){
		   	        				  dao.setLog_message(message.trim());
		 	     			 } 
		   	     	LogList = factory.find(new LogVO());  
		   	     	// Only the filtered branch redirects on no hits; the full listing forwards
		   	     	// even when empty. The return skips con.close, but finally still passes the
		   	     	// connection to closeConnection.
		   	     	if(LogList.isEmpty()){	         
		            			response.sendRedirect(request.getContextPath()+"/resourceone/log/logSrchError.jsp");
		            			return;
		   	     	}		   	
		   	      }
    	   	  
    	          con.close();
   	          request.setAttribute("LogList",LogList);
    	  	  forward(request, response,"/resourceone/log/loglist.jsp");
                  } catch (Exception e) {
	                handleError(e);
	          } finally {
	                CommonUtils.closeConnection(con);
	          }
	}
}
