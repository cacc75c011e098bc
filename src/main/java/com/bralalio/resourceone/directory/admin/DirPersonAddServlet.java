/*
 * Creates a directory person from the add-person form. It checks that the password and its
 * confirmation match, turns the form codes into person fields and parses the expiry date. If the
 * org is found with a DN, it builds the entry path under that DN, then calls createPerson. On
 * success it records an audit entry and forwards to DirPersonHandleServlet's findinorg listing for
 * the same org uuid. A DirectoryException writes a failure audit entry before handleError.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.naming.ldap.Rdn;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirPersonAddServlet extends ServletBase {
  public DirPersonAddServlet() {
  }
  public void performTask(HttpServletRequest request,
                          HttpServletResponse response) throws
      ServletException {

    String account;
    String password;
    String TTLFlag;
    String Expiretime;
    String cnName;
    String enName;
    String sex;
    String position;
    String officeTel;
    String email;
    account = ParamUtils.getParameter(request, "Account").trim();
    password = ParamUtils.getParameter(request, "Password").trim();
    String rePassword = ParamUtils.getParameter(request, "RePassword").trim();
    // A mismatch stops the request before any date parsing or directory access.
    if (!password.equals(rePassword)) {
      handleError(new Exception("两次输入的密码不一致"));
      return;
    }
    TTLFlag = ParamUtils.getParameter(request, "TTLFlag").trim();

    boolean enabled = true;

    // TTLFlag "1" disables the account; any other value leaves it enabled.
    if (TTLFlag.equals("1")) {
      enabled = false;
    }
    Expiretime = ParamUtils.getParameter(request, "Expiretime").trim();
    cnName = ParamUtils.getParameter(request, "CnName").trim();
    enName = ParamUtils.getParameter(request, "EnName").trim();
    sex = ParamUtils.getParameter(request, "Sex").trim();
    String sexValue = "male";
    // Sex "1" maps to female; any other value, including empty, maps to male.
    if (sex.equals("1")) {
      sexValue = "female";
    }
    position = ParamUtils.getParameter(request, "Position").trim();
    officeTel = ParamUtils.getParameter(request, "OfficeTel").trim();
    email = ParamUtils.getParameter(request, "Email").trim();
    UserInfo loginUserInfo = (UserInfo)getUser(request);
    String loginUserId = loginUserInfo.getUserID();

     //增加组织uuid
    String org_uuid = ParamUtils.getParameter(request, "orgUuid").trim();

    try {
      // The date is parsed with the default-locale date format. Text that fails to parse raises
      // ParseException, so no person is created and handleError receives it.
      Date _Expiretime = DateFormat.getDateInstance().parse(Expiretime);
      DirectoryManager dir = DirectoryManager.getInstance();

      DirectoryPerson person = new DirectoryPerson();
      person.setDirManager(dir);
      person.setEnabled(enabled);
      person.setExpiretime(_Expiretime);
      person.setMailaddress(email);
      person.setName(cnName);
      person.setEname(enName);
      person.setPassword(password);
      person.setSex(sexValue);
      person.setSysAccount(account);
      person.setTelephone(officeTel);
      person.setPosition(position);
      // Without an org uuid the person gets "0", the value DirOrgHandleServlet treats as having no
      // org.
      if (org_uuid == null || org_uuid.equals("")) {
        person.setOrgUuid("0");
      }
      else {
        person.setOrgUuid(org_uuid);
      }
      person.setUid("0");
      person.setUidnumber(new Integer(0));

      String path = "";

      // path stays empty unless an org is found and has a non-empty DN. Then it becomes "cn=" +
      // the escaped account + "," + the org DN; for example, account "a,b" under DN "ou=x" gives
      // "cn=a\,b,ou=x", because Rdn.escapeValue backslash-escapes the comma.
      DirectoryOrg org = dir.findOrgByUuid(org_uuid.trim());
      if (org != null) {
        if (org.getDN() != null && !org.getDN().equals("")) {
          path = "cn=" + Rdn.escapeValue(person.getSysAccount()) + "," +
              org.getDN();
        }
      }

      dir.createPerson(person, path);

      //审计日志开始
      Audit audit = AuditFactory.getFactory().getInstance("system");
      Parameters p = new Parameters();
      p.setParameter("ACTOR", loginUserId);
      p.setParameter("OBJECT", "目录管理人员维护");
      p.setParameter("ACTION", "人员添加");
      p.setParameter("MESSAGE", "目录管理_人员" + cnName + "添加成功");

      audit.record(p);
      //审计日志结束

      forward(request, response,
              "/servlet/DirPersonHandleServlet?way=findinorg&orgUuid=" +
              org_uuid);
    }
    catch (ParseException e) {
     handleError(e);
    }
    catch (IOException e) {
      handleError(e);

    }
    catch (DirectoryException e) {
      // The failure audit is written before handleError; if the audit itself fails, a new
      // AuditConfigurationException is thrown and handleError(e) is not reached.
      try {
        Audit audit = AuditFactory.getFactory().getInstance("system");
        Parameters p = new Parameters();
        p.setParameter("ACTOR", loginUserId);
        p.setParameter("OBJECT", "目录管理人员维护");
        p.setParameter("ACTION", "添加人员信息");
        p.setParameter("MESSAGE", "目录管理_人员" + cnName + "添加失败");

        audit.record(p);

      }     catch (AuditConfigurationException e1) {
		  		throw new AuditConfigurationException(e1.getMessage());
		  }
      handleError(e);
    }
    catch(AuditConfigurationException e){
  		// Audit configuration errors from the success path are rethrown with only their message;
  		// other exceptions go to handleError.
  		throw new AuditConfigurationException(e.getMessage());
  	}
    catch (Exception e) {
      handleError(e);
    }
  }
}
