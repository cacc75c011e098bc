/*
 * Holds five account policy grade codes, "1" through "5", stored as strings.
 */
package com.bralalio.resourceone.policy.account;

/**
 *
 * <p>标题: 账号策略基本信息类</p>
 * <p>描述: 描述描述账号策略的基本信息</p>
 */
public class AccountPolicyConstants {

	public static final String ACCOUNT_POLICY_GRADE_A = "1";

	public static final String ACCOUNT_POLICY_GRADE_B = "2";

	public static final String ACCOUNT_POLICY_GRADE_C = "3";

	public static final String ACCOUNT_POLICY_GRADE_D = "4";

	public static final String ACCOUNT_POLICY_GRADE_E = "5";

	public AccountPolicyConstants() {}

}
