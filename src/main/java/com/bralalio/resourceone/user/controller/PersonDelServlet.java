/*
 * Deletes a person identified by pid. A PersonAccountDAO marked with deltag "1" and a PersonDAO
 * holding uuid and name are built, and the extension hooks run first. The two DAOs are then turned
 * into a "delete" XML stream by PersonsInfoManager.CreateTempData, which the sync class's
 * deletePerson consumes with a new connection. Success and failure each write an audit record to
 * the "system" audit. On success the browser goes to backurl only when localRedirectTarget accepts
 * it, and to the context root otherwise.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.UserManageExtendException;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.user.synchronization.PersonsInfoManager;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonDelServlet extends ServletBase {
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    try {
      String orgid = ParamUtils.getParameter(request, "orgid");
      String backurl = request.getParameter("backurl");
      String pid = ParamUtils.getParameter(request, "pid");
      String cnName =ParamUtils.getParameter(request,"cnName");
      //获得当前用户信息
      UserInfo ui = (UserInfo) this.getUser(request);
      String userID = ui.getUserID();

      try {
        //准备各种DAO
        PersonAccountDAO personAccount = new PersonAccountDAO();
        personAccount.setPersonuuid(pid);
        personAccount.setDeltag("1");
        //根据当前用户的管理员类型设置更新类型
        int roleFlag = Integer.parseInt(ui.getIdType().toString());
        if(roleFlag == 3) {
	          personAccount.setFlag(UserConstants.WEBMASTER_UPDATE);
	    }else if(roleFlag == 5) {
	          personAccount.setFlag(UserConstants.APPADMIN_UPDATE);
	    }else {
	          personAccount.setFlag(UserConstants.SUBADMIN_UPDATE);
	    }
	    PersonDAO person = new PersonDAO();
        person.setPersonuuid(pid);
        person.setCnname(cnName);
        //用户管理扩展接口---<<删除账号>>
        try{
        	UserExtensionManager.deleteUsersExtended(pid);
			List list = new ArrayList();
        	HrPerson hrPerson = new HrPerson();
			hrPerson.setUuid(pid);
			list.add(hrPerson);
			//用户管理扩展接口---<<标记删除账号>>
			UserExtensionManager.doMarkdeleteUserExtended(list);
        }catch(UserManageExtendException ex){
				LogFactory.getFactory().getInstance("system").error("用户管理扩展管理类（用户" + cnName + "删除时出错）错误信息为：" + ex.getMessage() + ":" + ex.toString());
		}
        //产生一个XML的文件流（包含着要生成XML文档的数据），传递给Person模块中的类
        InputStream is = PersonsInfoManager.CreateTempData(person, personAccount, "delete");
        // The "delete" operation name tells CreateTempData which XML to produce for deletePerson.
        PersonsInfoManager.getSyncClass().deletePerson(is, getConnection("java:comp/env/ResourceOne/DataSource"));

        //记录审计日志
        Audit audit = AuditFactory.getFactory().getInstance("system");
        Parameters parameters = new Parameters();
        // The success record combines remote address and user id as the actor, while the failure
        // record below uses the user id alone.
        parameters.setParameter("ACTOR", request.getRemoteAddr() + ":" + userID);
        parameters.setParameter("OBJECT", "组织人员人员维护");
        parameters.setParameter("ACTION", "人员删除");
        parameters.setParameter("MESSAGE", "组织人员_人员" + cnName + "删除成功");

        //将记录记入审计文件
        audit.record(parameters);
        // The redirect happens only after the audit record is written; an audit exception skips it
        // and is handled as a failure.
        response.sendRedirect(localRedirectTarget(request, backurl));
      } catch (Exception e) {
        //记录审计
        handleError(e);
        try {
          Audit audit = AuditFactory.getFactory().getInstance("system");
          Parameters parameters = new Parameters();
          parameters.setParameter("ACTOR", userID);
          parameters.setParameter("OBJECT", "组织人员人员维护");
          parameters.setParameter("ACTION", "人员删除");
          parameters.setParameter("MESSAGE", "组织人员_人员" + cnName + "删除失败");
          audit.record(parameters);
        } catch (AuditConfigurationException ex) {
           throw new AuditConfigurationException(ex.getMessage());

        }
      }
    } catch (Exception e) {
      handleError(e);
    }
  }

  private static String localRedirectTarget(HttpServletRequest request, String url) {
    // A missing backurl falls back to the application's context root.
    if (url == null) {
      return request.getContextPath() + "/";
    }
    // Tabs, CR and LF are removed and backslashes turned into slashes only for classification, so
    // "\\host/x" is judged as "//host/x"; the original url is what gets returned.
    String u = url.replaceAll("[\\t\\r\\n]", "").trim().replace('\\', '/');
    // The pattern matches a scheme followed by a colon, such as "https:" or "mailto:".
    boolean hasScheme = u.matches("[A-Za-z][A-Za-z0-9+.\\-]*:.*");
    // Anything without a scheme and not starting with "//", such as "list.jsp?orgid=1", is treated
    // as relative and returned unchanged.
    if (!hasScheme && !u.startsWith("//")) {
      return url;
    }
    try {
      URL target = hasScheme ? new URL(u) : new URL(request.getScheme() + ":" + u);
      String protocol = target.getProtocol();
      // The url is accepted only for http or https with a host equal to the request's server name,
      // compared case-insensitively; the port is not compared.
      if (("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
          && request.getServerName().equalsIgnoreCase(target.getHost())) {
        return url;
      }
    } catch (MalformedURLException e) {
      // not a usable absolute URL
    }
    // Other schemes, other hosts and unparsable values all fall back to the context root.
    return request.getContextPath() + "/";
  }
}
