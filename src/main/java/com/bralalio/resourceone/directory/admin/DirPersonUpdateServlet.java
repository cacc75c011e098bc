/*
 * Applies the edit form for a directory person. It reads and normalises the submitted fields,
 * checks the password confirmation and parses the expiry date. It then loads the person by DN,
 * overwrites its attributes and saves it through DirectoryManager. A successful update is audited
 * and forwards to the person list for the submitted orgUuid; a DirectoryException is audited as a
 * failure before handleError, and other errors go straight to handleError.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirPersonUpdateServlet
    extends ServletBase {

  /**
   *
   * @param httpServletRequest HttpServletRequest
   * @param httpServletResponse HttpServletResponse
   * @throws ServletException
   */
  public void performTask(HttpServletRequest httpServletRequest,
                          HttpServletResponse httpServletResponse) throws
      ServletException {
    String DN = ParamUtils.getParameter(httpServletRequest, "DN");
    String Account = ParamUtils.getParameter(httpServletRequest, "Account").
        trim();
    String Password = ParamUtils.getParameter(httpServletRequest, "Password").
        trim();
    String RePassword = ParamUtils.getParameter(httpServletRequest, "RePassword").
        trim();
    String Flag = ParamUtils.getParameter(httpServletRequest, "TTLFlag").trim();
    boolean TTLFlag; //true- effect ,false- ineffect
    // TTLFlag 1 disables the account, while 0 and any other value, including empty, enable it.
    if (Flag.equals("0")) {
      TTLFlag = true;
    }
    else if (Flag.equals("1")) {
      TTLFlag = false;
    }
    else {
      TTLFlag = true;
    }
    String Expire = ParamUtils.getParameter(httpServletRequest, "Expiretime").
        trim();

    String CnName = ParamUtils.getParameter(httpServletRequest, "CnName").trim();
    String EnName = ParamUtils.getParameter(httpServletRequest, "EnName").trim();
    String Sex = ParamUtils.getParameter(httpServletRequest, "Sex").trim();
    // Sex 1 maps to female, and every other value, including empty, maps to male.
    String P_Sex = "male";
    if (Sex.equals("1")) {
      P_Sex = "female";
    }
    String Position = ParamUtils.getParameter(httpServletRequest, "Position").
        trim();

    String OfficeTel = ParamUtils.getParameter(httpServletRequest, "OfficeTel").
        trim();
    String Email = ParamUtils.getParameter(httpServletRequest, "Email").trim();

/**
 Person bean 的成员Uuid暂时没有用到
 */

    String actor=((UserInfo)getUser(httpServletRequest)).getUserID();

    String orgUuid=ParamUtils.getParameter(httpServletRequest,"orgUuid").trim();

    try {
      // An empty password skips the confirmation check; the ServletException from a mismatch is
      // caught by the final catch and handed to handleError.
      if (Password.length() > 0 && !Password.equals(RePassword)) {
        throw new ServletException("Password and confirmation do not match");
      }
      // The date is parsed with the default-locale date format before any directory work, so an
      // empty or malformed Expiretime ends in ParseException without touching the person.
      Date date = DateFormat.getDateInstance().parse(Expire);

      DirectoryManager dirmgr= DirectoryManager.getInstance();
      DirectoryPerson person=new DirectoryPerson();
      person.setDirManager(dirmgr);
      // The stored record is loaded by DN and then overwritten, and every field except the
      // password is replaced even when the submitted value is empty.
      person=dirmgr.findPersonByDN(DN);
      person.setEnabled(TTLFlag);
      person.setExpiretime(date);
      person.setMailaddress(Email);
      person.setName(CnName);
      person.setEname(EnName);
      // The password is changed only when a non-empty value is submitted.
      if (Password.length() > 0) {
        person.setPassword(Password);
      }
      person.setSex(P_Sex);
      person.setSysAccount(Account);
      person.setTelephone(OfficeTel);
      person.setPosition(Position);

      dirmgr.updatePerson(person);

      // The success record is written only after updatePerson returns.
      com.bralalio.j2ee.audit.Audit j2eeAudit = AuditFactory.getFactory().getInstance("system");
      com.bralalio.j2ee.audit.core.Parameters para = new com.bralalio.j2ee.audit.core.Parameters();
      para.setParameter("ACTOR", actor);
      para.setParameter("OBJECT", "目录管理人员维护");
      para.setParameter("ACTION", "人员信息修改");
      para.setParameter("MESSAGE", "目录管理_人员" + CnName + "修改成功");
      j2eeAudit.record(para);
      // Forwards to the list servlet with way=findinorg, so the page shows the organisation the
      // edit started from.
      forward(httpServletRequest, httpServletResponse,
              "/servlet/DirPersonHandleServlet?way=findinorg&orgUuid="
              +orgUuid);
    }
    catch (ParseException e) {
      handleError(e);
    }
    catch (IOException e) {
      handleError(e);
    }
    catch (DirectoryException e) {
      try {
        com.bralalio.j2ee.audit.Audit j2eeAudit = com.bralalio.
            j2ee.audit.AuditFactory.getFactory().
            getInstance("system");
        com.bralalio.j2ee.audit.core.Parameters para = new com.bralalio.
            j2ee.audit.core.Parameters();
        para.setParameter("ACTOR", actor);
        para.setParameter("OBJECT", "目录管理人员维护");
        para.setParameter("ACTION", "修改人员信息");
        para.setParameter("MESSAGE", "目录管理_人员" + CnName + "修改失败");
        j2eeAudit.record(para);
      } catch (com.bralalio.j2ee.audit.AuditConfigurationException aex) {
        // An audit configuration failure replaces the DirectoryException, so handleError is
        // skipped in that case.
        throw new com.bralalio.j2ee.audit.AuditConfigurationException(aex.getMessage());
      }
      handleError(e);
    }
    catch (com.bralalio.j2ee.audit.AuditConfigurationException ae){
      throw new com.bralalio.j2ee.audit.AuditConfigurationException(ae.getMessage());
    }
    catch (Exception e) {
      handleError(e);
    }
  }
}
