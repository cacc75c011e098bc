/*
 * Restores soft-deleted person accounts picked on a form. For each submitted person uuid, the
 * account's deletion tag is cleared unless another account not marked deleted already holds the
 * same userid; in that case the userid is collected as a failure. When the directory configuration
 * says local updates flow outward, each restored person is also rebuilt as a directory entry from
 * person data, organization membership and stored account code data. Afterwards every submitted
 * uuid is handed to the user-extension manager. The failure list then goes on the request, and
 * control forwards to the deleted-person search servlet.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RenewDeletePersonServlet extends ServletBase {
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws
      ServletException, IOException {
    // Each checkName value is a person uuid; when no box was ticked this is null, both loops are
    // skipped and only the forward runs.
    String[] renewPersonList = request.getParameterValues("checkName");
    Connection conn = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    PersonAccountDAO acDAO = new PersonAccountDAO();
    PersonDAO pDAO = new PersonDAO();
    PersonOrgDAO orgDAO = new PersonOrgDAO();
    DirectoryManager manager = null;
    DirectoryPerson person = new DirectoryPerson();
    Vector vector1 = new Vector();
    String password = "";
    String orguuid = "";
    String uucode = "";
    String orgDN = "";
    Vector renewfailList = new Vector(); //userid已被其他未删除帐号占用而无法恢复的用户列表

    try {
      //取得系统中的连接
      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
      // Prepared once per request and rebound for each person inside the loop, so a single
      // statement serves every lookup.
      statement = conn.prepareStatement("select uucode from ro_sysaccount where uuid=?");

      //创建一个DAO工程
      DAOFactory factory = new DAOFactory(conn);
      // Read once per request; when false, restored accounts only get their deletion tag cleared
      // and no directory entry is created.
      boolean isUpdateFromLocal = SysConfigManager.getInstance().getDirectoryConfig().isUpdateFromLocal();
      manager = DirectoryManager.getInstance();
      acDAO.setConnection(conn);
      //根据选中的personuuid进行恢复
      if (renewPersonList != null) {
        for (int i = 0; i < renewPersonList.length; i++) {
          String renewPerson = renewPersonList[i];
          acDAO.setPersonuuid(renewPerson);
          factory.setDAO(acDAO);
          // Accounts are keyed by personuuid, so this loads the selected person's account; the
          // variable is replaced so the userid and the later update come from the loaded row.
          acDAO = (PersonAccountDAO) factory.findByPrimaryKey();
          // A fresh probe carrying only the userid and a deltag of 0; any row found is treated as
          // the userid being held by an account not marked deleted.
          PersonAccountDAO a = new PersonAccountDAO();
          a.setUserid(acDAO.getUserid());
          a.setDeltag("0");
          factory.setDAO(a);
          List list = factory.find();
          if (list != null && list.size() > 0) {
            // Such an account stays deleted and gets no directory entry; the page receives these
            // userids through the renewfailList attribute.
            renewfailList.add(acDAO.getUserid());
          } else {
            acDAO.setDeltag("0");
            acDAO.update();
            //恢复外部目录的信息
            if (isUpdateFromLocal) {
              factory.setDAO(pDAO);
              pDAO.setPersonuuid(renewPerson);
              pDAO = (PersonDAO) factory.findByPrimaryKey();
              factory.setDAO(orgDAO);
              orgDAO.setPersonuuid(renewPerson);
              // Restricts the lookup to memberships flagged 1; only the first organization
              // returned is used below.
              orgDAO.setIsBelong("1");
              List orglist = factory.find();
              //取人员所属的组织
              person.setEnabled(true);
              person.setEname(pDAO.getEnname());
              person.setExpiretime(new Timestamp(System.currentTimeMillis()));
              person.setMailaddress(pDAO.getEmail1());
              person.setName(pDAO.getCnname());
              // The person object and these strings live across iterations, so they are reset
              // here; without this, a person with no organization would inherit the previous
              // person's orguuid or DN.
              orguuid = "";
              uucode = "";
              orgDN = "";
              if (orglist != null && orglist.size() != 0) {
                orguuid = ((PersonOrgDAO) orglist.get(0)).getOrguuid();
              }
              person.setOrgUuid(orguuid);
              // Looks up uucode in ro_sysaccount by the person uuid; with no matching row, uucode
              // keeps the value set by the reset above.
              statement.setString(1, renewPerson);
              resultSet = statement.executeQuery();
              if (resultSet.next()) {
                uucode = resultSet.getString("uucode");
              }
              person.setPassword(StringUtil.decodeBase64(uucode));
              person.setPosition("");
              //职位暂时空缺
              person.setSex(pDAO.getSex().toString());
              person.setSysAccount(acDAO.getUserid());
              person.setTelephone(pDAO.getOfficetel());
              person.setUid(acDAO.getUserid());
              person.setUidnumber(new Integer(1));
              person.setUuid(renewPerson);
              person.setOrgUuid(orguuid);
              // A DN is built only when the person has an organization that maps to a non-empty
              // DN, e.g. account zhang under ou=dept,dc=corp gives cn=zhang,ou=dept,dc=corp.
              if (!orguuid.equals("")) {
                OrgADRefHandler holder = new OrgADRefHandler();
                String dn = holder.findDNByOrguuid(orguuid, conn);
                if (dn != null && !dn.equals("")) {
                  orgDN = "cn=" + person.getSysAccount() + "," + dn;
                }
              }
              // orgDN is passed as is, even when it stayed empty because no mapping was found.
              manager.createPerson(person, orgDN);
            }
          }
        }
      }
      //增加加挂扩展消息
      try {
        // Covers every submitted uuid, including those in renewfailList; the catch below only
        // logs, so an extension failure does not stop the forward.
        List hrPersonList = new Vector();
        if (renewPersonList != null) {
          for (int i = 0; i < renewPersonList.length; i++) {
            String renewPerson = renewPersonList[i];
            HrPerson hrPerson = new HrPerson(EntityManager.getInstance().
                findPersonByUuid(renewPerson));
            hrPersonList.add(hrPerson);

            LogFactory.getFactory().getInstance("system")
                .debug("Resume HrPerson:" + hrPerson.toString());
          }
        }

        UserExtensionManager.doResumeMarkedUserExtended(hrPersonList);
      }
      catch (Exception ex) {
        LogFactory.getFactory().getInstance("system")
            .error("用户管理扩展管理类[doResumeMarkedUserExtended]处理时出错，错误信息为："
                   + ex.getMessage() + ":" + ex.toString());
      }
      request.setAttribute("renewfailList", renewfailList);
      //跳转到查找页面
      this.forward(request, response, "/servlet/FindDeletePersonServlet");
    }
    catch (DAOException e) {
      this.handleError(e);
    }
    catch (Exception e) {
      this.handleError(e);
    }
    finally {
      // Closes the result set, then the statement, then the connection; an SQLException while
      // closing is only printed.
      try {
        if (resultSet != null) {
          resultSet.close();
        }
        if (statement != null) {
          statement.close();
        }
        if (conn != null && !conn.isClosed()) {
          conn.close();
        }
      }
      catch (SQLException ex) {
        System.out.println("关闭连接异常");
      }
    }
  }
}
