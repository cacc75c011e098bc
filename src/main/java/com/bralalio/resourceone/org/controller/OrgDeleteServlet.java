/*
 * Deletes an org and its sub-orgs through the synchronization manager. It then gives the extension
 * hook an HrOrg that carries the org UUID and the request. On success it writes an audit record
 * and redirects to the org list at the parent org and page.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.org.synchronization.OrgsInfoManager;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: 删除组织及下属组织</p>
 */

public class OrgDeleteServlet extends ServletBase
{
    protected void performTask(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException 
	{		
		//获取要删除的根组织storeid
    	String storeid = ParamUtils.getParameter(request,"CunrentOrgID");
    	String parentorguuid = ParamUtils.getParameter(request,"ParentOrgID");
    	String orgCnName =  ParamUtils.getParameter(request,"CunrentCnName");
    	String _page_num = ParamUtils.getParameter(request,"_page_num");    	
    	String operuserid = ((UserInfo)(this.getUser(request))).getUserID();

		try
		{
			//同步管理类			
			OrgsInfoManager.getSyncClass().deleteOrg(storeid);
			// A failing extension is only logged. The deletion stands and the audit and redirect
			// still run.
			try{
				//组织管理扩展标记删除实现
				List list=new ArrayList();
				HrOrg org=new HrOrg();
				Map exinfos = new HashMap();
				exinfos.put("request",request);
				org.setExInfos(exinfos);
				org.setOrgUuid(storeid);
				list.add(org);
				OrgExtensionManager.doMarkDeleteUserExtended(list);
			}catch(OrgManageExtendException orge){			
				// The name in this message comes from the request parameter orgCnName, not from
				// CunrentCnName.
				LogFactory.getFactory().getInstance("system").error("组织管理扩展管理类（组织"+(ParamUtils.getParameter(request,"orgCnName")).trim()+"删除时出错）错误信息为："+orge.getMessage()+":"+orge.toString());
			}
					
			// 记录审计日志-删除组织成功
			Audit audit_n = AuditFactory.getFactory().getInstance("system");
			Parameters para = new Parameters();
			// The actor is recorded as "remote address:user ID".
			para.setParameter("ACTOR",request.getRemoteAddr()+":"+operuserid);
			para.setParameter("OBJECT","组织人员组织维护");
			para.setParameter("ACTION","组织删除");
			para.setParameter("MESSAGE","组织人员_组织"+orgCnName+"删除成功");
			audit_n.record(para);
			
       //重定向本request,重新显示组织树型目录树.	       
       response.sendRedirect(request.getContextPath() + "/servlet/OrgListServlet?operflag=delete&" +
       							"orgid=" + parentorguuid +"&_page_num="+_page_num);
       
		}catch (AuditConfigurationException e) {        
			// Audit configuration errors are rethrown. Every other exception goes to handleError.
			throw new AuditConfigurationException(e.getMessage());
		}catch(Exception ex){
			handleError(ex);
	    }
	}
}
