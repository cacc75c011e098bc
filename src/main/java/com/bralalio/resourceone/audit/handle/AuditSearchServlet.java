/*
 * Handles the audit search form. With every field blank it lists all records through AuditDAO;
 * otherwise it fills an AuditSearchDAO with the non-empty values and runs its filtered query.
 * Results go to the list page, and an empty filtered result redirects to the search error page
 * instead. The finally block closes the connection if it is still open.
 */
package com.bralalio.resourceone.audit.handle;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.audit.dao.AuditDAO;
import com.bralalio.resourceone.audit.dao.AuditSearchDAO;
import com.bralalio.resourceone.audit.vo.AuditVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类说明 ：审计查询
 */
public class AuditSearchServlet extends ServletBase {

  /**
   * 未处理的请求
   * @throws ServletException 如果意外发生
   */
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

    Connection connection = null;

    // Each form field is trimmed at once, so all six parameters must be present; a missing one
    // throws before the try block and bypasses handleError.
    String actor = request.getParameter("textfield2").trim();
    String act_action = request.getParameter("textfield3").trim();
    String act_obj = request.getParameter("textfield4").trim();
    String startdate = request.getParameter("textfield5").trim();
    String enddate = request.getParameter("textfield7").trim();
    String act_message = request.getParameter("textfield6").trim();

    try {
      /*得到连接对象名，便于后面的关闭*/
      connection = getConnection("java:comp/env/ResourceOne/DataSource");
      //取得DAOFactory实例
      DAOFactory factory = new DAOFactory(connection);

      List result;
      if (actor.equals("") && act_action.equals("") && act_obj.equals("") && startdate.equals("") && enddate.equals("") && act_message.equals("")) {
        AuditDAO auditDAO = new AuditDAO();
        factory.setDAO( auditDAO );
        auditDAO.addOrderBy( "act_id", false );
        result = factory.find( new AuditVO() );
      } else {
        AuditSearchDAO auditSearchDAO = new AuditSearchDAO();
        factory.setDAO( auditSearchDAO );
        if (!actor.equals(""))
          auditSearchDAO.setActor(actor);
        if (!act_action.equals(""))
          auditSearchDAO.setAct_action(act_action);
        if (!act_obj.equals(""))
          auditSearchDAO.setAct_obj(act_obj);

        // The date range applies only when both dates are given; a single date adds no time
        // filter.
        if (!(startdate.equals("") || enddate.equals(""))) {
          String dateString = new String(startdate);
          DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
          long milliseconds = formatter.parse(dateString).getTime();
          auditSearchDAO.setAct_time(new Long(milliseconds));
          String dateString2 = new String(enddate);
          long milliseconds2 = formatter.parse(dateString2).getTime();
          //加上86400000L是为了包括end当天
          milliseconds2 = milliseconds2 + 86400000L;
          // When start and end are the same day, the range runs from that day's midnight to
          // midnight plus 86400000 ms, which covers exactly that day.
          auditSearchDAO.setAct_time2(new Long(milliseconds2));
        }
        if (!(act_message.equals("")))
          auditSearchDAO.setAct_message(act_message.trim());

        result = factory.find(new AuditVO());
        // The return skips the forward after the redirect; the finally block still runs and closes
        // the connection.
        if (result.isEmpty()) {
          response.sendRedirect(request.getContextPath() + "/resourceone/audit/auditSrchError.jsp");
          return;
        }

      }
      connection.close();
//       放入上下文
      request.setAttribute("auditList",result);
      forward(request, response, "/resourceone/audit/auditlist.jsp");
    } catch (Exception e) {
      handleError(e);
    }
    finally
    {//保障close connection
     try {
       // The isClosed check avoids a second close when the connection was already closed before
       // the forward, and an SQLException here is swallowed.
       if (connection != null && !connection.isClosed()) { connection.close();}
     } catch (SQLException e) {
     }
    }
  }
}
