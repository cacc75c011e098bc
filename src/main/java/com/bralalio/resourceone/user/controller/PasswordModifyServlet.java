/*
 * Changes the logged-in user's password. The stored hash for the user's person uuid is fetched,
 * and the typed old password is validated against it with UnixPwdCrypt. When the directory config
 * says local changes go to the directory, the plain new password is sent there first. The database
 * hash, the migrated field, the password history, the extension hook and the success audit follow
 * only if that call succeeds. The servlet forwards to PasswordSuccess.jsp, or back to
 * ModifyPassword.jsp with an info message. A DAOException is audited as a failed change before
 * handleError.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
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

/**
 *  类：PasswordModifyServlet
 *  描述：修改用户密码
 */
//用户在修改密码的时候，先根据其uuid，取出数据库中存储的password（加过密的），
//用输入的老密码与其校验，
//如果正确则对新密码加密，存储到数据库中。

public class PasswordModifyServlet extends ServletBase {
	//构造函数：初始化
	public PasswordModifyServlet() {
	}

	//主执行函数
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Connection connection = null;
		String forwardJsp = ""; //转向的JSP页面
		//将页面输入的老密码去掉前面和后面的空格赋给字符串oldPassword
		UserInfo user		= (UserInfo) this.getUser(request);
		String userID = user.getUserID();
		String userName = user.getCnName();
		String oldPassword = request.getParameter("Password").trim();
		//将页面输入的新密码去掉前面和后面的空格赋给字符串newPassword
		String newPassword=StringUtil.convertSingleQuot(request.getParameter("newPassword").trim());
		String newpwd=StringUtil.convertSingleQuot(request.getParameter("newPassword").trim());
		Log loger=LogFactory.getFactory().getInstance("system");
		try {
			connection = this.getConnection("java:comp/env/ResourceOne/DataSource");
			PersonAccountDAO PersonAccountVOd = new PersonAccountDAO();
			PersonAccountVOd.setPersonuuid(user.getPersonUuid());
			DAOFactory factory = new DAOFactory(connection);
			factory.setDAO(PersonAccountVOd);
			// This reloads the account row for the user's person uuid to obtain the stored
			// password hash.
			PersonAccountVOd  = (PersonAccountDAO)factory.findByPrimaryKey();

			//和数据库保存的加密过的原密码进行比较
			if (UnixPwdCrypt.validate(oldPassword,PersonAccountVOd.getPassword()))
			{
				PersonAccountDAO  passdao     = new PersonAccountDAO();//PersonAccountDAO
				passdao.setConnection(connection);//设置连接对象
				passdao.setPersonuuid(user.getPersonUuid());
				// The hash is only set on passdao here; it is written at update(true) after the
				// directory step.
				passdao.setPassword(UnixPwdCrypt.crypt(newPassword));//对新密码加密修改信息库
				//判断是否要更改到域中，如果是就实现如下，否就仅仅更新到库中
				boolean isToUpdateToLDAP=	SysConfigManager.getInstance().getDirectoryConfig().isUpdateFromLocal();

				// Starts as true so that, when directory updates are off, the database path still
				// runs.
				boolean flagldapupadte=true;
				// When this constant is set, updatePasswordField also receives the new password.
				boolean passwordmigrate_flag=UserConstants.MIGRATE_ENABLE ;
				if(isToUpdateToLDAP)
				{

				    //依据配置的密码设置方式分别处理
					if (LdapConstants.PasswdSetSchema.equals("SSL")){
						String   dn=new OrgADRefHandler().findParentDNBySysAccount(user.getUserID(), connection);
						DirectoryPerson personvo=new DirectoryPerson();
						//设置DN
						personvo.setDN(dn);
						//设置用户登陆密码
						personvo.setPassword(newPassword);    // newpass 非加密的
						loger.debug("PasswordModifyServlet|ssl|person dn"+dn);
						// A false result skips every database change and shows the "no such user
						// on LDAP" message.
						flagldapupadte=ModifyPasswordhandle.updatePassword(null,null,null,personvo);
					}
					else{
						DirectoryPerson personvo=new DirectoryPerson();
						//设置用户的Account
						personvo.setSysAccount(user.getUserID());
						//设置DN
						String   dn=new OrgADRefHandler().findParentDNBySysAccount(user.getUserID(), connection);
						loger.debug("PasswordModifyServlet|adsi|person dn"+dn);
						personvo.setDN(dn);
						personvo.setPassword(newPassword);    // newpass 非加密的
						flagldapupadte=ModifyPasswordhandle.updatePassword(null,null,null,personvo);
					}
				}
			//对数据库中对应的UserId的人员的密码进行更新，新密码是加密过的
			if(flagldapupadte){

				if(passwordmigrate_flag)
				ModifyPasswordhandle.updatePasswordField(connection,user.getPersonUuid(),newpwd);

               	passdao.update(true);
               //更新用户的密码历史
                PasswordPolicyHandler.updateUserPasswordHistory(connection, userID);

				 //页面跳转到PasswordSuccess.jsp界面，提示用户修改密码成功
					forwardJsp = "/resourceone/user/PasswordSuccess.jsp";
			// Failures in the extension hook are only logged; the database change already made is
			// kept.
			try {
				List passList = new ArrayList();
				HrPerson passVo=new HrPerson();
				passVo.setUuid(user.getPersonUuid());
				passVo.setLoginName(user.getUserID());
				// 用户信息传给扩展接口
				passVo.setPassword(newPassword);
				passList.add(passVo);
				/**
				 * 调用扩展类
				 * UserExtensionManager中的doUpdateUserPasswordExtended函数
				 */
				UserExtensionManager.doUpdateUserPasswordExtended(passList);
			} catch (UserManageExtendException e) {
				loger.error("用户管理扩展管理类（用户"+ ParamUtils.getParameter(request, "CnName").trim()+"添加时出错）错误信息为："+e.getMessage()+":"+e.toString());
			}
			// The success audit is recorded only after the database update and the extension hook.
			Audit audit = AuditFactory.getFactory().getInstance("system");
			Parameters parameters = new Parameters();
			parameters.setParameter("ACTOR", userID);
			parameters.setParameter("OBJECT", "组织人员人员维护");
			parameters.setParameter("ACTION", "密码修改");
			parameters.setParameter("MESSAGE", "组织人员_人员" + userName + "密码修改成功");
			audit.record(parameters);
			}
			else{
				// Nothing is written to the database on this path.
				request.setAttribute("info","LDAP上无此用户或根域设置不正确，密码修改无效");
				forwardJsp = "/resourceone/user/ModifyPassword.jsp";
			}
			} else{
//				 密码输入错误，页面跳转到自身，提示密码错误
				request.setAttribute("info","您的登录口令不正确，不能修改口令");
				forwardJsp = "/resourceone/user/ModifyPassword.jsp";
			}
				// One forward serves all three outcomes: success, directory failure and a wrong
				// old password.
				this.forward(request, response, forwardJsp); //使请求转到相应的页面
		}
		catch (DAOException e) {
			try{
			// The failure audit is recorded before handleError. An audit configuration error here
			// is rethrown with the same message.
			Audit audit = AuditFactory.getFactory().getInstance("system");
			Parameters parameters = new Parameters();
			parameters.setParameter("ACTOR", userID);
			parameters.setParameter("OBJECT", "组织人员人员维护");
			parameters.setParameter("ACTION", "密码修改");
			parameters.setParameter("MESSAGE", "组织人员_人员" +userName + "密码修改失败");
			audit.record(parameters);
			}catch (AuditConfigurationException ace) {
				throw new AuditConfigurationException(ace.getMessage());
			}
			handleError(e); //处理错误异常
		}
		catch (AuditConfigurationException ace) {
			throw new AuditConfigurationException(ace.getMessage());
		}
		catch (Exception e) {

			handleError(e); //处理错误异常
		}
		finally {
			try {
				// If getConnection failed, connection is null; the resulting exception is caught
				// and printed.
				connection.close(); //关闭数据库连接
			}
			catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}
}
