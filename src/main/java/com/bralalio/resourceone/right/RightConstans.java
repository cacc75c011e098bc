/*
 * Holds string keys for five grant targets, one mutable boolean flag per target and a shared
 * object usable as a monitor.
 */
package com.bralalio.resourceone.right;

public class RightConstans {
	public static final Object LOCK = new Object();
	public static final String GRANT_TO_USER = "grant_to_user";
	public static final String GRANT_TO_ORG = "grant_to_org";
	public static final String GRANT_TO_POSITION = "grant_to_position";
	public static final String GRANT_TO_POSITIONGRADE = "grant_to_positiongrade";
	public static final String GRANT_TO_USERGROUP = "grant_to_usergroup";
	
	/**
	 * The flags are non-final statics that all start true, and any class can change them at run
	 * time.
	 */
	public static boolean grantToUserFlag=true;
	public static boolean grantToOrgFlag=true;
	public static boolean grantToPositionFlag=true;
	public static boolean grantToPositionGrdFlag=true;
	public static boolean grantToUserGrpFlag=true;
}
