/*
 * Deletes the audit records whose ids arrive in the audits request parameter, issuing one delete
 * per id through a single AuditDAO. It then redirects the browser to the list servlet. Any failure
 * goes to handleError, and the connection is closed in finally.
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
 * 类说明 ：删除
 */
public class AuditManageServlet extends ServletBase {

  /**
   * 未处理的请求
   * @throws ServletException 如果意外发生
   */
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

    Connection connection = null;
    /*得到连接对象名，便于后面的关闭*/
    try {

      connection = getConnection("java:comp/env/ResourceOne/DataSource");

      //取得DAOFactory实例
      DAOFactory factory = new DAOFactory(connection);
      AuditDAO auditDAO=new AuditDAO();
      factory.setDAO( auditDAO );
      auditDAO.setConnection( connection );

      //取得审计主键
      String[] delete_audit = new String[]{};
      // With no audits values the loop is skipped and the redirect still happens.
      if(request.getParameterValues("audits")!=null){
      	//取得所有要删除的主键值
      	delete_audit = request.getParameterValues("audits");
      	for(int count=0; count<delete_audit.length; count++) {
		String Auditid = delete_audit[count];
        // A non-numeric id throws here and ends the loop; this code does not undo the deletes
        // already issued for earlier ids.
        Long act_id=new Long (Auditid);
        //执行删除
        AuditVO delete_audit_VO = new AuditVO();
        // The same DAO is reused for every id, so act_id must be set before each delete to target
        // the current id.
        auditDAO.setAct_id( act_id );
        auditDAO.delete();
      	}
      }
      connection.close();
      response.sendRedirect(request.getContextPath() + "/servlet/AuditListServlet");

    } catch (Exception e) {
      handleError(e);
    } finally {
      CommonUtils.closeConnection(connection);
    }
  }
}
