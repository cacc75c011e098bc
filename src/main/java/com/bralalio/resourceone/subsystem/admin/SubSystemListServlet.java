/*
 * Builds the subsystem list page. The user's IdType picks a filter on the subsystem property.
 * SubSystemDAO is then queried through a DAOFactory, ordered by sysName. The list and the account
 * type go on the request before forwarding to subSystemList.jsp, and the connection is closed in
 * finally.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Select subSystem
 *
 *
 */
public class SubSystemListServlet extends ServletBase {

  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response)
      throws ServletException, IOException {

    // get connection
    Connection conn = null;
    try {
      DBConnectionLocator instance = DBConnectionLocator.getInstance();
      conn = instance.
             getConnection("java:comp/env/ResourceOne/DataSource");
    }
    catch (Exception ex) {
      handleError(ex);
      // Without a connection there is nothing to query, so the method stops after reporting the
      // error.
      return;
    }

    try {
      // 获取用户的IdType
      UserInfo userInfo = (UserInfo)getUser(request);
      // IdType is converted through its string form, so any object whose toString() gives an
      // integer works here.
      int accountType = Integer.parseInt(userInfo.getIdType().toString());
      // 为不同的用户后台允许其显示的子系统
      int subSystemProp = 3;
      int appbsFlag = 2;
      int developFlag = 4;
      // create the object of subSystem
      SubSystemDAO subSystem = new SubSystemDAO();
      // Account type 2 limits the query to sysProp "appbs" and type 4 to "develop"; any other
      // type, e.g. 1, leaves sysProp unset on the DAO.
      if (accountType == appbsFlag) {
    	  subSystem.setSysProp("appbs");
      }else if(accountType == developFlag){
    	  subSystem.setSysProp("develop");
      }
      // create DAOFactory for find subSystemList
      DAOFactory factory = new DAOFactory(conn);
      factory.setDAO(subSystem);
      subSystem.addOrderBy("sysName", true);

      // find subSystemList and set to request
      List subSystemList = factory.find();
      request.setAttribute("subSystemList", subSystemList);
      
      // The JSP receives the account type as an Integer attribute next to the list.
      request.setAttribute("accounttype", new Integer(accountType));

      // forward the results to the JSP page
      forward(request, response, "/resourceone/subsystem/subSystemList.jsp");

    }
    catch (DAOException ex) {
      handleError(ex);
    }
    finally {
      try {
        conn.close();
      }
      catch (SQLException ex1) {
        handleError(ex1);
      }
    }
  }

}
