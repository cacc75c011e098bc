/*
 * String codes for IP policy rows; IP_POLICY_YES and IP_POLICY_NO are matched against the TYPE
 * column.
 */
package com.bralalio.resourceone.policy.ip;

public class IPSecurityPloicyConstants
{

	public static final String IP_POLICY_ORG = "1";

	public static final String IP_POLICY_USER = "2";

	public static final String IP_POLICY_YES = "1";

	public static final String IP_POLICY_NO = "2";
}
