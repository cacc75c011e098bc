/*
 * Saves the account policy settings posted from the settings page and sends the browser back to
 * AccountInitServlet with errorMessage set to success or error. The four values are written
 * through RoAccountPolicyDAO, and PasswordPolicyHandler is then told to reload.
 */
package com.bralalio.resourceone.policy.account.admin;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.policy.account.dao.RoAccountPolicyDAO;
import com.bralalio.resourceone.policy.account.handler.PasswordPolicyHandler;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * <p>标题: 账号策略设定</p>
 * <p>描述: 描述账号策略的设置</p>
 */

public class AccountOperateServlet extends ServletBase
{
  private static final String module = AccountOperateServlet.class.getName();

  //初始化日志文件类
  Log log = LogFactory.getFactory().getInstance("system");

  public AccountOperateServlet()
  {
  }

  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws
      ServletException, IOException
  {
    Connection conn = null;
    String maxTime=request.getParameter("MaxTime");
    String minTime=request.getParameter("MinTime");
    String minLength=request.getParameter("MinLength");
    String mixLevel=request.getParameter("MixLevel");
    String toURL="success";
    try
    {
      // 获取可用的数据库链接
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      RoAccountPolicyDAO dao=new RoAccountPolicyDAO(conn);
      // Integer.valueOf throws NumberFormatException for a missing or non-numeric field, such as
      // MaxTime="abc"; this skips the update and leads to the error redirect.
      dao.setMaxtime(Integer.valueOf(maxTime));
      dao.setMintime(Integer.valueOf(minTime));
      dao.setMinlength(Integer.valueOf(minLength));
      dao.setMixlevel(mixLevel);
      dao.update(false);
      // Runs only after update returns, so a failed save never triggers a reload.
      PasswordPolicyHandler.reload();
      response.sendRedirect(request.getContextPath()+"/servlet/AccountInitServlet?errorMessage="+toURL);
    }
    catch (Exception e)
    {
    	// Both outcomes redirect rather than forward, so refreshing the resulting settings page
    	// does not resubmit the form.
    	response.sendRedirect(request.getContextPath()+"/servlet/AccountInitServlet?errorMessage="+"error");
      log.error(e.getMessage() + module);
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch (Exception e)
      {
        log.error(e.getMessage() + module);
      }
    }
  }

}
