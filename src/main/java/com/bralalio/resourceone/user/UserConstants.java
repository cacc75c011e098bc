/*
 * Static registry shared across the user module: mutable handler collections, a migration flag and
 * an extra-fields map, plus three fixed update codes and a request key name.
 */
package com.bralalio.resourceone.user;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserConstants
{
	/**
	 * These collections and the flag are public, static and not final, so any class can replace
	 * them as well as fill them, and all threads see the same instances.
	 */
	public static HashMap UserExtendHandler = new HashMap();

	public static final Integer WEBMASTER_UPDATE = new Integer( 2 );

	public static final Integer SUBADMIN_UPDATE = new Integer( 3 );

	public static final Integer APPADMIN_UPDATE = new Integer( 4 );

	public static Set UserManageExtendHandlers = new HashSet();

	public static boolean MIGRATE_ENABLE = true;
	
	public static Map exFields = new HashMap();
	
	public static final String HTTP_REQUEST = "request";

}
