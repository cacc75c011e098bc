package com.bralalio.resourceone.sso.server;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sso.SSOException;
import com.bralalio.resourceone.sso.server.db.DBSSOManager;
import com.bralalio.resourceone.sso.server.ldap.LDAPSSOManager;

/**
 * 单点登录服务类,用户验证接口 <br>
 * DB验证:数据库中系统登录用户表验证 <br>
 * LDAP验证:通过LDAP服务器验证
 */
abstract public class SSOManager {

  /**
   * 存放资源配置信息、系统登录用户信息的数据库的方式
   */
  public static final String VALIDATA_MODE_DATABASE = "DataBase";

  /**
   * 存放系统登录用户信息的为LDAP服务器的方式
   */
  public static final String VALIDATA_MODE_LDAP = "LDAP";

  private static final String module = "SSOServer";
  /**
   * 日志器
   */
  private static Log log = LogFactory.getFactory()
      .getInstance(SSOServer.class);


  public static SSOManager getInstance() {
    SSOManager ssoManager = null;
    try {
      SysConfigManager sysmanager = SysConfigManager.getInstance();

      String ValidateMode = sysmanager.getSecurityConfig().getSsoConfig().
          getValidateMode();

      if (ValidateMode.equals(VALIDATA_MODE_DATABASE)) {
        ssoManager = new DBSSOManager();
      } else if (ValidateMode.equals(VALIDATA_MODE_LDAP)) {
        ssoManager = new LDAPSSOManager();
      }

    } catch (BadConfigException e) {
      log.error(AgentI18nUtil.getCodeMessage("AES012") + e.getMessage(), e, module);
    }
    return ssoManager;
  }

  /**
   * 验证用户名/密码是否正确
   * @return boolean 验证有效:true 验证无效:false
   * @throws SSOException 验证出错
   * @param userID String 用户名
   * @param passWord String 密码
   */
  public abstract boolean doAuthenticate(String userID, String passWord) throws SSOException;
  /**
   * 验证用户名/密码是否正确
   * @return String 用户名,密码验证成功:返回用户登录名 失败:返回null
   * @throws SSOException 验证出错
   * @param userID String 用户名
   * @param passWord String 密码
   */
  public abstract String checkUser(String userID, String passWord) throws
      SSOException;

  /**
   * 验证用户名是否存在
   * @return boolean 验证有效:true 验证无效:false
   * @throws SSOException 验证出错
   * @param userID String 用户名
   */
  public abstract boolean checkUser(String userID) throws SSOException;

  /**
   * 生成LTPAToken
   * @return String 返回生成的LTPAToken
   * @throws SSOException 验证出错
   * @param userID String 用户名
   * @param passWord String 密码
   * @param sysID String 应用系统编号
   * @param personUUID String 用户id唯一标识
   */
  public String formLTPAToken(final String userID, final String passWord, final String sysID,
                              final String personUUID) throws SSOException {
    String left = "<";
    String right = ">";
    String close = "</";
    if (checkUser(userID, passWord) != null) {
      StringBuffer ltpaToken = new StringBuffer();
      ltpaToken.append(left).append("LTPAToken").append(right);
      ltpaToken.append(left).append("name").append(right);
      ltpaToken.append(userID);
      ltpaToken.append(close).append("name").append(right);
      ltpaToken.append(left).append("password").append(right);
      ltpaToken.append(close).append("password").append(right);
      ltpaToken.append("<action>action</action>");
      ltpaToken.append(left).append("sysid").append(right);
      ltpaToken.append(sysID);
      ltpaToken.append(close).append("sysid").append(right);
      ltpaToken.append(left).append("personuuid").append(right);
      ltpaToken.append(personUUID);
      ltpaToken.append(close).append("personuuid").append(right);
      ltpaToken.append(close).append("LTPAToken").append(right);
      return ltpaToken.toString();
    }
    return null;
  }

  /**
   * 生成LTPAToken
   * @return String 返回生成的LTPAToken
   * @throws SSOException 验证出错
   * @param userID String 用户名
   */
  public String formLTPAToken(final String userID) throws SSOException {
    String left = "<";
    String right = ">";
    String close = "</";
    if (checkUser(userID)) {
      StringBuffer ltpaToken = new StringBuffer();
      ltpaToken.append(left).append("LTPAToken").append(right);
      ltpaToken.append(left).append("name").append(right);
      ltpaToken.append(userID);
      ltpaToken.append(close).append("name").append(right);
      ltpaToken.append("<action>action</action>");
      ltpaToken.append(close).append("LTPAToken").append(right);
      return ltpaToken.toString();
    }
    return null;
  }
}
