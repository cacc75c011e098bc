/*
 * Dispatches directory person administration requests on the "way" parameter. The branches show a
 * person, prepare the add or edit form, delete a person, search by attributes, list an
 * organisation's members, and page through that list. Each branch reads request parameters and
 * calls the singleton DirectoryManager. It then either stores the results as request attributes
 * and forwards to a JSP or, for delete and paging, redirects back to this servlet with
 * way=findinorg. Deletions write an audit record through the "system" audit instance both on
 * success and on DirectoryException, naming the acting user's ID from the request's user.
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
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p> Title: DirPersonHandleServlet</p>
 */
public class DirPersonHandleServlet
    extends ServletBase {
  /**
   * performTask
   *
   * @param httpServletRequest HttpServletRequest
   * @param httpServletResponse HttpServletResponse
   */
  protected void performTask(HttpServletRequest httpServletRequest,
                             HttpServletResponse httpServletResponse) throws
      ServletException, IOException {
    // way: info, add, modify, delete, findperson, findinorg, skipPage
    String way = ParamUtils.getParameter(httpServletRequest, "way").trim();
    String PersonDN = ParamUtils.getParameter(httpServletRequest, "PersonHandleDN").trim();
    String PersonUuid = ParamUtils.getParameter(httpServletRequest,"PersonUuid").trim();
    String OrgDN = ParamUtils.getParameter(httpServletRequest, "orgDN").trim();
    String orguuid=ParamUtils.getParameter(httpServletRequest,"orgUuid").trim();
    // This is the page offset for the list view and defaults to 0 when absent; only findinorg and
    // skipPage use it, because findperson always restarts at 0.
    Integer iStartCount = ParamUtils.getIntegerParameter(httpServletRequest,
        "startcount", new Integer(0));
    // NamePerson is used only in the delete audit messages, not for the lookup itself.
    String namekey = ParamUtils.getParameter(httpServletRequest, "NamePerson").trim();
    String lname = ParamUtils.getParameter(httpServletRequest, "PersonLName").trim();
    String laccount = ParamUtils.getParameter(httpServletRequest, "LAccount").trim();
    String lpos = ParamUtils.getParameter(httpServletRequest, "LPosition").trim();
    String ltel = ParamUtils.getParameter(httpServletRequest, "LTelephone").trim();
    String lemail = ParamUtils.getParameter(httpServletRequest, "LEmail").trim();
    String lttlflag = ParamUtils.getParameter(httpServletRequest, "LTTLFlag").
        trim();
    // An absent or empty way falls back to the organisation listing.
    if ( (way == null) || (way.equals(""))) {
      way = "findinorg";
    }
    // The actor is read before any branch, so both the success and the failure audit records can
    // name it.
    String actor=((UserInfo)getUser(httpServletRequest)).getUserID();
    List pdts;
    DirectoryPerson person;
    DirectoryOrg org;
    Audit j2eeAudit;
    Parameters para;
    try {
      DirectoryManager dirmgr = DirectoryManager.getInstance();
      if (way.equals("info")) {
        person = dirmgr.findPersonByUuid(PersonUuid);
        httpServletRequest.setAttribute("personInfo", person);
        httpServletRequest.setAttribute("orgUuid", orguuid);
        forward(httpServletRequest, httpServletResponse,
                "/resourceone/directory/DirPersonInfo.jsp");
      }
      else if (way.equals("add")) {
        // The add form receives the full person list as tempList.
        pdts = dirmgr.findAllPersons();
        httpServletRequest.setAttribute("tempList", pdts);
        httpServletRequest.setAttribute("orgUuid", orguuid);
        forward(httpServletRequest, httpServletResponse,
                "/resourceone/directory/DirPersonAdd.jsp");
      }
      else if (way.equals("modify")) {
        person = dirmgr.findPersonByUuid(PersonUuid);
        httpServletRequest.setAttribute("personInfo", person);
        httpServletRequest.setAttribute("orgUuid", orguuid);
        forward(httpServletRequest, httpServletResponse,
                "/resourceone/directory/DirPersonEdit.jsp");
      }
      else if (way.equals("delete")) {
        // Deletion needs only the DN, so a bare DirectoryPerson carrying just PersonHandleDN is
        // passed to the manager.
        person = new DirectoryPerson();
        person.setDN(PersonDN);

        dirmgr.deletePerson(person);
        httpServletRequest.setAttribute("orgUuid", orguuid);
//投入operaudit队列！！！
        j2eeAudit = AuditFactory.getFactory().getInstance("system");
        para = new Parameters();
        para.setParameter("ACTOR", actor);
        para.setParameter("OBJECT", "目录管理人员维护");
        para.setParameter("ACTION", "人员删除");
        para.setParameter("MESSAGE", "目录管理_人员" + namekey + "删除成功");

        j2eeAudit.record(para);
        // The redirect URL carries the orgUuid, so the next request lists the same organisation.
        httpServletResponse.sendRedirect(httpServletRequest.getContextPath() +
            "/servlet/DirPersonHandleServlet?way=findinorg&orgUuid=" + orguuid);
      }
      else if (way.equals("findperson")) {
        // Builds a query-by-example person in which only non-empty fields are set, so LAccount=abc
        // with every other field blank searches on the account alone.
        person = new DirectoryPerson();
        if (!laccount.equals("")) {
          person.setSysAccount(laccount);
        }
        if (!lname.equals("")) {
          person.setName(lname);
        }
        if (!lpos.equals("")) {
          person.setPosition(lpos);
        }
        if (!ltel.equals("")) {
          person.setTelephone(ltel);
        }
        if (!lemail.equals("")) {
          person.setMailaddress(lemail);
        }
        // LTTLFlag 0 asks for enabled persons and 1 for disabled ones; any other value leaves the
        // enabled property unset.
        if (lttlflag.equals("0")) {
          person.setEnabled(true);
        }
        else if (lttlflag.equals("1")) {
          person.setEnabled(false);
        }

        pdts = dirmgr.findPersons(person);

        // The criteria are echoed back as attributes so the list page can refill the search form.
        httpServletRequest.setAttribute("LAccount", laccount);
        httpServletRequest.setAttribute("PersonLName", lname);
        httpServletRequest.setAttribute("LPosition", lpos);
        httpServletRequest.setAttribute("LTelephone", ltel);
        httpServletRequest.setAttribute("LEmail", lemail);
        httpServletRequest.setAttribute("LTTLFlag", lttlflag);
        httpServletRequest.setAttribute("personList", pdts);
        httpServletRequest.setAttribute("startcount", new Integer(0));

        forward(httpServletRequest, httpServletResponse,
                "/resourceone/directory/DirPersonList.jsp");
      }
      else if (way.equals("findinorg")) {
        pdts = new Vector();
        // With no orgUuid every person is listed; otherwise a DirectoryOrg holding only the uuid
        // selects that organisation's members.
        if ( (orguuid == null) ||
            (orguuid.equals(""))) {
          pdts = dirmgr.findAllPersons();
        }
        else {
          org = new DirectoryOrg();
          org.setUuid(orguuid);
          pdts = dirmgr.findPersonsInOrg(org);
        }

        httpServletRequest.setAttribute("LAccount", laccount);
        httpServletRequest.setAttribute("PersonLName", lname);
        httpServletRequest.setAttribute("LPosition", lpos);
        httpServletRequest.setAttribute("LTelephone", ltel);
        httpServletRequest.setAttribute("LEmail", lemail);
        httpServletRequest.setAttribute("LTTLFlag", lttlflag);

        httpServletRequest.setAttribute("personList", pdts);
        httpServletRequest.setAttribute("orgUuid", orguuid);
        // Unlike findperson, this keeps the requested offset, so a redirect from skipPage lands on
        // the chosen page.
        httpServletRequest.setAttribute("startcount", iStartCount);

        forward(httpServletRequest,httpServletResponse,
                "/resourceone/directory/DirPersonList.jsp");

      }
      else if(way.equals("skipPage")){
        httpServletRequest.setAttribute("orgUuid", orguuid);
        // startcount and orgUuid travel in the redirect; the orgUuid attribute set above does not
        // survive it.
        httpServletResponse.sendRedirect(httpServletRequest.getContextPath() +
            "/servlet/DirPersonHandleServlet?way=findinorg&startcount="
            + iStartCount + "&orgUuid=" + orguuid);
      }
    }
    catch (DirectoryException e) {
      // Only delete failures are audited, and the failure record is written before handleError is
      // called.
      if(way.equals("delete")){
//erro_record operaudit queue
        try{
          j2eeAudit = AuditFactory.getFactory().getInstance("system");
          para = new Parameters();
          para.setParameter("ACTOR", actor);
          para.setParameter("OBJECT", "目录管理人员维护");
          para.setParameter("ACTION", "删除人员信息");
          para.setParameter("MESSAGE", "目录管理_人员" + namekey + "删除失败");
          j2eeAudit.record(para);
        } catch (AuditConfigurationException aex) {
          // An audit configuration failure here replaces the original DirectoryException, which
          // then never reaches handleError.
          throw new com.bralalio.j2ee.audit.AuditConfigurationException(
              aex.getMessage());
        }
      }
      handleError(e);
    }
    catch(com.bralalio.j2ee.audit.AuditConfigurationException e){
      throw new com.bralalio.j2ee.audit.AuditConfigurationException(e.getMessage());
    }
    catch (Exception e) {
      // Any other failure is printed to standard output and then passed to handleError.
      System.out.println("occur exception=" + e.toString());
      handleError(e);
    }
  }
}
