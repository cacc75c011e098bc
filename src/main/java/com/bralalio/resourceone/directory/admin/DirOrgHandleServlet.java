/*
 * Handles the directory's organization admin requests, choosing one action from the "way"
 * parameter: list the orgs under a parent, add, modify, delete, search, or prepare the
 * person-assignment page. All request parameters are read up front, and one scratch DirectoryOrg
 * is then used as a key, a new record or a search template, depending on the action. Add, modify
 * and delete write an audit record after the directory call returns, then redirect to way=list
 * with the parent DN, name and level, so the browser reloads the same listing. If one of those
 * three throws DirectoryException, a failure audit record is written before the error is handed to
 * handleError.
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
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirOrgHandleServlet extends ServletBase {
  public DirOrgHandleServlet() {
  }
  public void performTask(HttpServletRequest request,
                          HttpServletResponse response) throws
      ServletException {
    String Error_Message = "";
    String way;
    String orgName;
    String orgFunction;
    String orgTel;
    String isEnabled;
    //分页开始
    Integer startcount;


    String orgFName;
    String orgFFunction;
    String orgFTel;
    String LTTLFlag;

    boolean enabled = true;

    String CurrentOrgDN;
    String ParentDN;
    String ParentCnName;
    Integer ParentOrgLevel;
    String orgUuid;

    // An empty way falls back to list, the action that every redirect below targets.
    way = ParamUtils.getParameter(request, "way").trim();
    if (way == null || way.equals("")) {
      way = "list";
    }

    orgName = ParamUtils.getParameter(request, "orgName").trim();
    orgFunction = ParamUtils.getParameter(request, "orgFunction").trim();
    orgTel = ParamUtils.getParameter(request, "orgTel").trim();
    isEnabled = ParamUtils.getParameter(request, "isEnabled").trim();
    // startcount is the paging offset, 0 by default; the list and skipPage actions pass it on
    // unchanged.
    startcount = ParamUtils.getIntegerParameter(request, "startcount",
                                                new Integer(0));

    orgFName = ParamUtils.getParameter(request, "orgFName").trim();
    orgFFunction = ParamUtils.getParameter(request, "orgFFunction").trim();
    orgFTel = ParamUtils.getParameter(request, "orgFTel").trim();
    LTTLFlag = ParamUtils.getParameter(request, "LTTLFlag").trim();

    // Only "1" disables the org; any other value, including empty, leaves it enabled.
    if (isEnabled.equals("1")) {
      enabled = false;
    }

    CurrentOrgDN = ParamUtils.getParameter(request, "CurrentOrgDN").trim();
    ParentDN = ParamUtils.getParameter(request, "ParentDN");
    ParentCnName = ParamUtils.getParameter(request, "ParentCnName");
    // ParentOrgLevel is the level of the parent being viewed. Add and modify store parent level +
    // 1, so with the parameter absent (0) an org gets level 1, and under a level-2 parent it gets
    // level 3.
    ParentOrgLevel = ParamUtils.getIntegerParameter(request, "ParentOrgLevel",
        new
        Integer(0));
    orgUuid = ParamUtils.getParameter(request, "OrgUuid");

    List orgList;
    DirectoryOrg Org = new DirectoryOrg();
    Vector OrgVector = new Vector();

    // The login user's id becomes the ACTOR of every audit record written below.
    UserInfo loginUserInfo = (UserInfo)getUser(request);
    String loginUserId = loginUserInfo.getUserID();

    try {
      DirectoryManager dir = DirectoryManager.getInstance();

      if (way.equals("list")) {
        // An empty ParentDN selects the root view of top-level orgs. Otherwise an Org holding only
        // the DN serves as the key for fetching direct children.
        if (ParentDN.equals("")) {
          orgList = dir.findTopLevelOrgs();
        }
        else {
          Org.setDN(ParentDN.toString());
          orgList = dir.findOrgChildren(Org);
        }
        // The parent context, search filters and offset are echoed back so the JSP can show them
        // and resubmit them with its next request.
        request.setAttribute("OrgList", orgList);
        request.setAttribute("ParentDN", ParentDN);
        request.setAttribute("ParentCnName", ParentCnName);
        request.setAttribute("ParentOrgLevel", ParentOrgLevel);
        request.setAttribute("orgFName", orgFName);
        request.setAttribute("orgFFunction", orgFFunction);
        request.setAttribute("orgFTel", orgFTel);
        request.setAttribute("LTTLFlag", LTTLFlag);
        request.setAttribute("startcount", startcount);
        forward(request, response, "/resourceone/directory/DirOrgInfo.jsp");
      }
      else if (way.equals("add")) {
        Org.setEnabled(enabled);
        Org.setFunction(orgFunction);
        Org.setContact(orgTel);
        Org.setLevel(new Integer(ParentOrgLevel.intValue() + 1));
        // The parent DN is set only when one was submitted, so adding from the root view leaves it
        // unset.
        if (!ParentDN.equals("")) {
          Org.setParentDN(ParentDN);
        }
        Org.setName(orgName);

        // The audit record and redirect run only if createOrg returns; a DirectoryException skips
        // to the failure audit in the catch block.
        dir.createOrg(Org);

        Audit audit = AuditFactory.getFactory().getInstance("system");
        Parameters p = new Parameters();
        p.setParameter("ACTOR", loginUserId);
        p.setParameter("OBJECT", "目录管理组织维护");
        p.setParameter("ACTION", "添加新组织");
        p.setParameter("MESSAGE", "目录管理_组织" + orgName + "添加成功");

        audit.record(p);

        // The DN and name are URL-encoded because DNs contain characters such as "," and "=". The
        // level is an integer and is appended as is.
        response.sendRedirect(request.getContextPath() +
                              "/servlet/DirOrgHandleServlet?way=list&ParentDN=" +
                              URLEncoder.encode(ParentDN) + "&ParentCnName=" +
                              URLEncoder.encode(ParentCnName) +
                              "&ParentOrgLevel=" +
                              ParentOrgLevel);
      }
      else if (way.equals("modify")) {
        Org.setEnabled(enabled);
        Org.setFunction(orgFunction);
        Org.setContact(orgTel);
        Org.setLevel(new Integer(ParentOrgLevel.intValue() + 1));
        Org.setName(orgName);
        // Modify finds the org by CurrentOrgDN, not by the parent, and recomputes its level from
        // ParentOrgLevel the same way add does.
        Org.setDN(CurrentOrgDN);

        dir.updateOrg(Org);

        Audit audit = AuditFactory.getFactory().getInstance("system");
        Parameters p = new Parameters();
        p.setParameter("ACTOR", loginUserId);
        p.setParameter("OBJECT", "目录管理组织维护");
        p.setParameter("ACTION", "修改组织");
        p.setParameter("MESSAGE", "目录管理_组织" + orgName + "修改成功");

        audit.record(p);

        response.sendRedirect(request.getContextPath() +
                              "/servlet/DirOrgHandleServlet?way=list&ParentDN=" +
                              URLEncoder.encode(ParentDN) + "&ParentCnName=" +
                              URLEncoder.encode(ParentCnName) +
                              "&ParentOrgLevel=" +
                              ParentOrgLevel);
      }
      else if (way.equals("delete")) {
        // Delete needs only the DN; orgName is used only in the audit message.
        Org.setDN(CurrentOrgDN);

        dir.deleteOrg(Org);

        Audit audit = AuditFactory.getFactory().getInstance("system");
        Parameters p = new Parameters();
        p.setParameter("ACTOR", loginUserId);
        p.setParameter("OBJECT", "目录管理组织维护");
        p.setParameter("ACTION", "删除组织");
        p.setParameter("MESSAGE", "目录管理_组织" + orgName + "删除成功");

        audit.record(p);

        response.sendRedirect(request.getContextPath() +
                              "/servlet/DirOrgHandleServlet?way=list&ParentDN=" +
                              URLEncoder.encode(ParentDN) + "&ParentCnName=" +
                              URLEncoder.encode(ParentCnName) +
                              "&ParentOrgLevel=" +
                              ParentOrgLevel);
      }
      else if (way.equals("selectnext")) {
        // selectnext touches no directory data; it only rebuilds the listing URL from the
        // submitted parent values.
        response.sendRedirect(request.getContextPath() +
                              "/servlet/DirOrgHandleServlet?way=list&ParentDN=" +
                              URLEncoder.encode(ParentDN) + "&ParentCnName=" +
                              URLEncoder.encode(ParentCnName) +
                              "&ParentOrgLevel=" +
                              ParentOrgLevel);
      }
      else if (way.equals("AssignPerson")) {

        // Person assignment looks the org up by uuid rather than by DN.
        Org.setUuid(orgUuid);
        orgList = dir.findPersonsInOrg(Org);

        List allPersons = dir.findAllPersons();
        List NewAllPersons = new Vector();
        // 只取出还未配置组织的人员
        for (int i = 0; i < allPersons.size(); i++) {
          DirectoryPerson person = (DirectoryPerson) allPersons.get(i);
          // A person counts as unassigned when their org uuid is "0", the marker
          // DirPersonAddServlet stores when no org is given.
          if (person.getOrgUuid().equals("0")) {
            NewAllPersons.add(person);
          }
        }
        request.setAttribute("PersonList", orgList);
        request.setAttribute("NoPersonList", NewAllPersons);
        // backurl is the same listing URL the redirects use, so the assignment page can link back
        // to the parent's listing.
        request.setAttribute("backurl",
                             request.getContextPath() +
                             "/servlet/DirOrgHandleServlet?way=list&ParentDN=" +
                             URLEncoder.encode(ParentDN) + "&ParentCnName=" +
                             URLEncoder.encode(ParentCnName) +
                             "&ParentOrgLevel=" +
                             ParentOrgLevel);
        forward(request, response,
                "/resourceone/directory/DirAssignPerson.jsp");
      }
      else if (way.equals("FindOrg")) {
        // Only non-empty filter fields are set on the template, so a blank field does not restrict
        // the search.
        if (!orgFName.equals("")) {
          Org.setName(orgFName);
        }
        if (!orgFFunction.equals("")) {
          Org.setFunction(orgFFunction);
        }
        if (!orgFTel.equals("")) {
          Org.setContact(orgFTel);
        }
        // LTTLFlag "0" searches enabled orgs and "1" disabled ones; any other value leaves the
        // enabled field at its DirectoryOrg default.
        if (LTTLFlag.equals("0")) {
          Org.setEnabled(true);
        }
        else if (LTTLFlag.equals("1")) {
          Org.setEnabled(false);
        }

        orgList = dir.findOrgs(Org);

        request.setAttribute("OrgList", OrgVector);
        request.setAttribute("ParentDN", ParentDN);
        request.setAttribute("ParentCnName", ParentCnName);
        request.setAttribute("ParentOrgLevel", ParentOrgLevel);
        request.setAttribute("OrgList", orgList);
        request.setAttribute("orgFName", orgFName);
        request.setAttribute("orgFFunction", orgFFunction);
        request.setAttribute("orgFTel", orgFTel);
        request.setAttribute("LTTLFlag", LTTLFlag);
        // Search results always start at offset 0, whatever startcount was submitted.
        request.setAttribute("startcount", new Integer(0));
        forward(request, response, "/resourceone/directory/DirOrgInfo.jsp");

      }
      //显示所要看的分页
      else if (way.equals("skipPage")) {
        // skipPage is the only redirect that carries startcount, so the listing opens at the
        // chosen page.
        response.sendRedirect(request.getContextPath() +
                              "/servlet/DirOrgHandleServlet?way=list&ParentDN=" +
                              URLEncoder.encode(ParentDN) + "&ParentCnName=" +
                              URLEncoder.encode(ParentCnName) +
                              "&ParentOrgLevel=" +
                              ParentOrgLevel +
                              "&startcount=" + startcount);
      }
    }
    catch (DirectoryException e) {

      // The failure message depends on the action; for the other ways it stays empty and no
      // failure audit is written.
      if (way.equals("add")) {

        Error_Message = "目录管理_组织" + orgName + "添加失败";
      }
      else if (way.equals("modify")) {

        Error_Message = "目录管理_组织" + orgName + "修改失败";
      }

      if (way.equals("delete")) {

        Error_Message = "目录管理_组织" + orgName + "删除失败";
      }
      if (way.equals("add") || way.equals("modify") || way.equals("delete")) {
        // If writing the failure audit itself fails, a new AuditConfigurationException carrying
        // only the message is thrown, and handleError(e) is not reached.
        try {
          Audit audit = AuditFactory.getFactory().getInstance("system");
          Parameters p = new Parameters();
          p.setParameter("ACTOR", loginUserId);
          p.setParameter("OBJECT", "目录管理组织维护");
          p.setParameter("ACTION", "目录管理组织维护操作");

          p.setParameter("MESSAGE", Error_Message);
          audit.record(p);

        }     catch (AuditConfigurationException e1) {
  		  		throw new AuditConfigurationException(e1.getMessage());
  		  }
      }

      handleError(e);
    }
    catch (IOException e) {
      handleError(e);
    }
    catch(AuditConfigurationException e){
  		throw new AuditConfigurationException(e.getMessage());
  	}
  	catch (Exception e) {
      // Unexpected exceptions are printed to standard output before being passed to handleError.
      System.out.println("occur exception = " + e.toString());
      handleError(e);
    }

  }
}
