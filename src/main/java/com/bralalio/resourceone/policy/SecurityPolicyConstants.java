package com.bralalio.resourceone.policy;

/**
 *
 * <p>标题:安全策略基本信息类</p>
 * <p>描述:描述有关安全策略的基本信息。</p>
 *
 *
 */
public class SecurityPolicyConstants
{

  /**
   * 配置文件中，策略标识位。策略开启并始终有效
   */
  public final static String SECURITY_POLICY_START = "1";

  /**
   * 配置文件中，策略标识位。策略停止状态并将不生效
   */
  public final static String SECURITY_POLICY_STOP = "2";

  /**
   * 配置文件中，策略标识位。例如注销时不做任何限制。
   */
  public final static String SECURITY_POLICY_NO_LIMIT = "3";

  /**
   * 策略执行时间点。登陆时执行策略
   */
  public final static String EXCUTE_POINT_LOGIN = "1";

  /**
   * 策略执行时间点。登出时执行策略
   */
  public final static String EXCUTE_POINT_LOGOUT = "2";

  /**
   * 策略执行时间点。其他时间点执行策略。
   */
  public final static String EXCUTE_POINT_OTHER = "3";
}
