/*
 * Records a user's access to an application. When the session holds a user, it builds an
 * access-app record from the request parameters and the current time and passes it to a new
 * ActionRecordHandler. On shutdown it flushes the default recorder's cache if that class is among
 * the configured recorders.
 */
package com.bralalio.resourceone.actionrecord.handler;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoActionRecordServlet extends ServletBase {
	protected void performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		UserInfo userInfo = (UserInfo)req.getSession().getAttribute("_j2ee_user");
		// Requests whose session has no logged-in user are ignored without any response or log.
		if(userInfo==null)return ;
		String mid = req.getParameter("muuid");
		String mname = req.getParameter("mname");
		String mgid = req.getParameter("mgid");
		String mgname = req.getParameter("mgname");
		String aid = req.getParameter("appuuid");
		String aname = req.getParameter("appname");
		
		RoActionRecord raar = new RoActionRecord();
		//访问应用
		raar.setActiontype(new Integer(RoActionRecord.ACTION_TYPE_ACCESS_APP));
		raar.setMgrpname(mgname);
		raar.setMgrpid(mgid);
		raar.setAppmodulename(mname);
		raar.setAppmoduleuuid(mid);
		raar.setAppname(aname);
		raar.setAppuuid(aid);
		raar.setRtime(new Timestamp(System.currentTimeMillis()));
		raar.setUserid(userInfo.getUserID());
		
		try{
			// A handler, and with it a new set of recorder instances, is created for each request.
			// The default recorder's cache is static, so buffered records still build up across
			// requests.
			ActionRecordHandler arh = new ActionRecordHandler();
			arh.record(raar);
		}catch(BadConfigException bce){
			bce.fillInStackTrace();
			LogFactory.getFactory().getInstance("system")
					.error(new StringBuffer()
											.append("RoActionRecordServlet|用户访问应用记录失败，失败原因：配置错误|ex:")
											.append(bce.toString()).toString());
		}
	}

	public void destroy() {
		// contains compares against the configured list's elements, so the class name has to
		// appear there as this exact string for the flush to run.
		if(RecordConf.getImplClasses().contains("com.bralalio.resourceone.actionrecord.handler.ActionRecorderDeftImpl")){
			ActionRecorderDeftImpl.forceInsert();
		}
	}
}
