/*
 * Lists the audit records. It registers an AuditDAO ordered on act_id with the DAOFactory, stores
 * what find returns as auditList and forwards to the list page.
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
 * 类说明 ：审计列表
 */
public class AuditListServlet extends ServletBase {

  /**
   * 未处理的请求
   * @throws ServletException 如果意外发生
   */
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

    Connection connection = null;
    try {
      connection = getConnection("java:comp/env/ResourceOne/DataSource");
      
      //取得DAOFactory实例
      DAOFactory factory = new DAOFactory(connection);

      AuditDAO auditDAO = new AuditDAO();
      // The false argument goes with act_id to set the sort direction that the factory's find
      // applies.
      auditDAO.addOrderBy( "act_id", false );
      factory.setDAO( auditDAO );
      
      request.setAttribute("auditList",factory.find(new AuditVO()));
      forward(request, response, "/resourceone/audit/auditlist.jsp");
      connection.close();  


    } catch (Exception e) {
      handleError(e);
    }finally {
			//关闭连接
			CommonUtils.closeConnection(connection);
			// finalHandle runs after the connection is closed, both after a forward and after
			// handleError has run.
			CommonUtils.finalHandle();
		}

  }
}
