/*
 * Shows one audit record. It reads the Auditid request parameter, loads the matching RO_AUDIT row
 * through a DAOFactory bound to an AuditDAO, and forwards it to the detail page as showVO. Errors
 * go to handleError, and the connection is closed in finally.
 */
package com.bralalio.resourceone.audit.handle;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.audit.dao.AuditDAO;
import com.bralalio.resourceone.audit.vo.AuditVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类说明 ：审计详细信息
 */
public class AuditDetailServlet extends ServletBase {

  /**
   * 未处理的请求
   * @throws ServletException 如果意外发生
   */
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

    Connection connection = null;
    //得到连接对象名，便于后面的关闭
    try {
      connection = getConnection("java:comp/env/ResourceOne/DataSource");

      //取得DAOFactory实例
      DAOFactory factory = new DAOFactory(connection);
      AuditDAO auditDAO = new AuditDAO();
      factory.setDAO( auditDAO );
      auditDAO.setConnection( connection );

     //取得审计主键
     String Auditid =request.getParameter("Auditid");
     // A missing or empty Auditid skips the lookup, so nothing is forwarded; a non-numeric one
     // makes the Long constructor throw NumberFormatException into handleError.
     if(Auditid!=null&&!(Auditid.equals(""))){
              Long act_id=new Long (Auditid);
              AuditVO showVO = new AuditVO();
              auditDAO.setConnection( connection );
              auditDAO.setAct_id( act_id );
              //取得VO，放入上下文
              showVO = ( AuditVO )factory.findByPrimaryKey( showVO );
              connection.close();
              //放入上下文
              request.setAttribute("showVO",showVO);
              //转向显示页面
              forward(request, response, "/resourceone/audit/auditDetail.jsp");

     }


    } catch (Exception e) {
      handleError(e);
    } finally {
      CommonUtils.closeConnection(connection);
    }
  }
}
