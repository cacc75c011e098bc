/*
 * Shows the startup exceptions recorded in InitExceptionStruct. A request without a flag parameter
 * is forwarded to the admin JSP list page. flag=toJson writes every recorded exception into one
 * object holding a total count and a rows array. Any other flag value gets an empty response.
 */
package com.bralalio.resourceone.common.init;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.util.ExceptionObj;
import com.bralalio.resourceone.util.InitExceptionStruct;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 系统启动中得异常
 *
 */
public class StartExceptionServlet extends HttpServlet {

	private static final long serialVersionUID = 3976296586001672916L;
	private static String module = "StartExceptionServlet";
	private static Log log =
		LogFactory.getFactory().getInstance(StartExceptionServlet.class);
	/**
	 * 处理不同的请求
	 */
	protected void service(HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException{
		String flag = request.getParameter("flag");
		log.debug("The flag is:"+flag,module+"->performTask()");
		if(flag==null){
			getServletContext().getRequestDispatcher("/admin/startExceptionList.jsp").forward(request,response);
		}else if(flag.equals("toJson")){
			showStartException(request,response);
		}
	}
	/**
	 * 以JSON输出全部启动异常
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	private void showStartException(HttpServletRequest request,HttpServletResponse response)throws IOException{
		// Builds {'totalCount':n,'rows':[...]} with single-quoted keys. For example, two stored
		// exceptions give totalCount 2 and two rows with ids 1 and 2, separated by one comma.
		StringBuffer sb = new StringBuffer();
		int totolCount = InitExceptionStruct.size();
		sb.append("{");
		sb.append("'").append("totalCount").append("':").append(totolCount).append(",");
		sb.append("'").append("rows").append("':[");
		for(int i=0;i<InitExceptionStruct.size();i++){
			ExceptionObj eObj = (ExceptionObj)InitExceptionStruct.get(i);
			// Ids are reassigned on every call by list position, starting at 1, and written onto
			// the stored objects themselves.
			eObj.setId(i+1);
			sb.append(eObj.toJson());
			// A comma follows every element except the last, so an empty list yields 'rows':[].
			if(i!=InitExceptionStruct.size()-1)sb.append(",");
		}
		sb.append("]}");
		PrintWriter out  = response.getWriter();
		out.print(sb.toString());
	}
}
