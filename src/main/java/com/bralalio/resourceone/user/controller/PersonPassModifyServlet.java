/*
 * Changes a person's password. It loads the account by "pid", stores a crypt hash of the new
 * password and, when configured, pushes the password to the directory. It then updates a migration
 * field and the password history, calls user extensions, commits and records an audit entry. All
 * work runs on one connection with auto-commit off, and a directory failure throws before any
 * database write. Exceptions roll back through the private rollback helper; the DAOException path
 * also audits the failure. The redirect uses backurl only when PersonAccountEditServlet.isLocalUrl
 * accepts it.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.policy.account.handler.PasswordPolicyHandler;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.UserManageExtendException;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.handler.ModifyPasswordhandle;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonPassModifyServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{

		/* 取得连接 */
		Connection conn = null;
		ParamUtils.getParameter(request,"orgid");

		String url = request.getParameter("backurl");
		String pId = ParamUtils.getParameter(request, "pid");
		String pName = ParamUtils.getParameter(request, "cnName");
		// This runs before the try block, so a missing Password parameter makes trim throw outside
		// the catch clauses below.
		String pswd = request.getParameter("Password").trim();
        // Also outside the try; getUser must return a UserInfo.
        String userId = ((UserInfo)getUser(request)).getUserID();

		try
		{
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			conn.setAutoCommit(false);
			DAOFactory factory = new DAOFactory(conn);
			
			PersonAccountDAO personAccountDao = new PersonAccountDAO();
			personAccountDao.setConnection(conn);
			personAccountDao.setPersonuuid(pId);
			personAccountDao.setConnection(conn);
			factory.setDAO(personAccountDao);
	
			// Replaces the local reference with the loaded account, so later setters change the
			// record that update writes.
			personAccountDao = (PersonAccountDAO) factory.findByPrimaryKey();
			// The quote-converted text is both hashed and sent to the directory, while the raw
			// pswd goes to the migration field and the extensions.
			String quotedPswd = StringUtil.convertSingleQuot(pswd);
			personAccountDao.setPassword(UnixPwdCrypt.crypt(quotedPswd));
			boolean bResult = true;
			boolean bMigrateEnable = UserConstants.MIGRATE_ENABLE; 
			// The directory is written only when updates come from the local store; otherwise
			// bResult stays true and only the database changes.
			if(SysConfigManager.getInstance().getDirectoryConfig().isUpdateFromLocal())
			{
				// Both branches send the same DN and password; only the non-SSL branch also sets
				// the system account on the DirectoryPerson.
				if(LdapConstants.PasswdSetSchema.equals("SSL"))
				{
					//在ldap中更新用户密码
					OrgADRefHandler orgHandler = new OrgADRefHandler();
					String sDN = "";
					sDN = orgHandler.findParentDNBySysAccount(personAccountDao.getUserid(),conn);

					DirectoryPerson directoryPerson = new DirectoryPerson();
					directoryPerson.setDN(sDN);
					directoryPerson.setPassword(quotedPswd);
					bResult = ModifyPasswordhandle.updatePassword(null,null,null,directoryPerson);
				}
				else
				{
					DirectoryPerson directoryPerson = new DirectoryPerson();
					directoryPerson.setSysAccount(personAccountDao.getUserid());
					OrgADRefHandler orgHandler = new OrgADRefHandler();
					String sDN = orgHandler.findParentDNBySysAccount(personAccountDao.getUserid(),conn);
					directoryPerson.setPassword(quotedPswd);
					directoryPerson.setDN(sDN);
					bResult = ModifyPasswordhandle.updatePassword(null,null,null,directoryPerson);
				}
			}
			
			// A false directory result throws, reaching the generic catch, which rolls back before
			// handleError.
			if(bResult){				
				if(bMigrateEnable)
					ModifyPasswordhandle.updatePasswordField(conn, pId, pswd);
				// Stores the hashed password before the password history is updated for the same
				// user id.
				personAccountDao.update(true);
				PasswordPolicyHandler.updateUserPasswordHistory(conn,personAccountDao.getUserid());	
			}
			else
			{
				throw new Exception("目录密码更新失败");
			}

			// Extension errors are only logged and do not stop the commit.
			try
			{
				List userList = new ArrayList();
				HrPerson pr=new HrPerson();
				pr.setUuid(pId);
				pr.setPassword(pswd);
				userList.add(pr);
				UserExtensionManager.doUpdateUserPasswordExtended(userList);
			}
			catch (UserManageExtendException e)
			{
				LogFactory.getFactory().getInstance("system").error(
						"用户管理扩展管理类（用户" + ParamUtils.getParameter(request,"CnName").trim() + "添加时出错）错误信息为：" + e.getMessage()
								+ ":" + e.toString());
			}
			// Commit comes before the audit, so the success entry is recorded only for a committed
			// change.
			conn.commit();
      Audit instance = AuditFactory.getFactory().getInstance("system");
                   Parameters params = new Parameters();
                   params.setParameter("ACTOR", request.getRemoteAddr()+":"+userId);
                   params.setParameter("OBJECT", "组织人员人员维护");
                   params.setParameter("ACTION", "密码修改");
                   params.setParameter("MESSAGE", "组织人员_人员"+pName+"密码修改成功");
                   instance.record(params);
			// Falls back to the context root whenever isLocalUrl rejects the back URL.
			response.sendRedirect(PersonAccountEditServlet.isLocalUrl(url) ? url : request.getContextPath() + "/");
		}

		catch (DAOException e)
		{
			// Rolls back first, so the failure audit below runs after the changes are undone.
			rollback(conn);
      try{
      Audit instance = AuditFactory.getFactory().getInstance("system");
                   Parameters params = new Parameters();
                   params.setParameter("ACTOR",userId);
                   params.setParameter("OBJECT", "组织人员_人员维护");
                   params.setParameter("ACTION", "密码修改");
                   params.setParameter("MESSAGE", "组织人员_人员"+pName+"密码修改失败");
                   instance.record(params);
        }catch(AuditConfigurationException se1){        
       // An audit failure here is rethrown and skips handleError for the original DAOException.
       throw new AuditConfigurationException(se1.getMessage());
        }
			handleError(e);
		}
		catch (AuditConfigurationException ee) {
      // Audit failures raised in the try block are rethrown with the same message, and rollback is
      // not called on this path.
      throw new AuditConfigurationException(ee.getMessage());
    }
		catch (Exception e)
		{
			rollback(conn);

			handleError(e);
		}
		finally
		{
			try{
				conn.close();
			}
			catch (Exception ex)
			{
			    System.out.print(ex.toString());
			}
		}
	}

	/**
	 * Checks for null so it can run when getConnection failed; rollback errors are printed and
	 * swallowed so the original exception still reaches handleError.
	 */
	private static void rollback(Connection conn)
	{
		try
		{
			if (conn != null) conn.rollback();
		}
		catch (Exception ex)
		{
			System.out.print(ex.toString());
		}
	}
}
