/*
 * Lists distinct audit entries whose message contains a fixed text, optionally limited to a time
 * range. It forwards them with the original form values to the search page. The time range comes
 * in milliseconds either from typed dates or from the start of the current week, month or year up
 * to now.
 */
package com.bralalio.resourceone.audit.handle;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.audit.dao.AuditSearchDAO;
import com.bralalio.resourceone.audit.vo.AuditVO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类说明 ：查询用户登录信息
 */
public class AuditSearchLoginServlet extends ServletBase {

  /**
   * 未处理的请求
   * @throws ServletException 如果意外发生
   */
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
  	String starttime=ParamUtils.getParameter(request,"starttime");
  	String endtime=ParamUtils.getParameter(request,"endtime");
  	String selectflag=ParamUtils.getParameter(request,"selectflag");
  	String ymwflag=ParamUtils.getParameter(request,"ymwflag");
    Connection connection = null;
    try {
      connection = getConnection("java:comp/env/ResourceOne/DataSource");
      //取得DAOFactory实例
      DAOFactory factory = new DAOFactory(connection);
      
      AuditSearchDAO auditSearchDAO = new AuditSearchDAO();
      factory.setDAO( auditSearchDAO );
      auditSearchDAO.setAct_message("\u767b\u5f55\u6210\u529f");
      // This flag makes the search SQL select distinct columns without ACT_ID or ACT_TIME and skip
      // the ordering.
      auditSearchDAO.setFlag("selectLoginUser");
      // An empty selectflag leaves both times unset, so no time filter is applied.
      if(!selectflag.equals("")){
      	//首先判断是否从输入时间而查询，或者通过本周，月，年
      	DateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
	    if(selectflag.equals("input")){
       	    long milliseconds=formatter.parse(starttime).getTime();
	        auditSearchDAO.setAct_time(new Long(milliseconds));
	    	long milliseconds2=formatter.parse(endtime).getTime();
	    	//加上86400000L是为了包括end当天
	    	milliseconds2=milliseconds2+86400000L;
	    	auditSearchDAO.setAct_time2(new Long(milliseconds2));
	    
	    }else if(selectflag.equals("select")){
	    	Calendar c=Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month=c.get(Calendar.MONTH);  //月从0<= m <= 11 
	        int day=c.get(Calendar.DAY_OF_WEEK);//星期从Sunday = 1, Saturday = 7
	        Date today1=new Date();
	        long milliseconds1=today1.getTime();
	        // In select mode the upper bound is the current instant, so the range ends now rather
	        // than at the end of a day.
	        auditSearchDAO.setAct_time2(new Long(milliseconds1));
	        String res;
          	res=formatter.format(today1);
          	// Formatting today and parsing it back drops the time of day, which gives local
          	// midnight today.
          	long milliseconds3=formatter.parse(res).getTime();
          	// Any other ymwflag leaves act_time unset, and because act_time2 only applies together
          	// with act_time, the search then has no time filter.
          	if(ymwflag.equals("week")){
          		// DAY_OF_WEEK is 1 on Sunday, so weeks start on Sunday: on a Wednesday (4) the
          		// start is midnight today minus 3 * 86400000 ms.
          		if(day==1)
          			auditSearchDAO.setAct_time(new Long(milliseconds3));
          		else
           			auditSearchDAO.setAct_time(new Long(milliseconds3-(day-1)*24*60*60*1000));
          	}else if(ymwflag.equals("month")) {
          		// MONTH is zero-based, so a MONTH of 2 yields year-3-01, the first of March; the
          		// parser also accepts the one-digit month.
          		milliseconds3=formatter.parse(year+"-"+(new Integer(month+1).toString())+"-01").getTime();
          		auditSearchDAO.setAct_time(new Long(milliseconds3));
          	}else if(ymwflag.equals("year")) {
          		milliseconds3=formatter.parse(year+"-01-01").getTime();
          		auditSearchDAO.setAct_time(new Long(milliseconds3));
          	}
	    }
      }
      request.setAttribute("auditList",factory.find(new AuditVO()));
      request.setAttribute("backurl",request.getContextPath() + "/servlet/AuditListServlet");
      //还是要把相关信息带上，便于在页面显示
      request.setAttribute("starttime",starttime);
      request.setAttribute("endtime",endtime);
      request.setAttribute("ymwflag",ymwflag);
      request.setAttribute("selectflag",selectflag);
      forward(request, response, "/resourceone/audit/auditSrchActor.jsp");
    } catch (Exception e) {
      handleError(e);
    }finally {
			//关闭连接
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
  }
}
