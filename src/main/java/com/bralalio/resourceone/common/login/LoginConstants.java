package com.bralalio.resourceone.common.login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State the login code shares across requests.
 */
public class LoginConstants {
    /** The users logged in here: user id -> Chinese name (LoginListener keeps it). */
    public static Map LoginPool = Collections.synchronizedMap(new HashMap());

    /** Failed password counts: "ip-->userid" -> Integer. */
    public static Map disableUserMap = Collections.synchronizedMap(new HashMap());

    /** The right cache (common.login.model.RightCacheVO), ordered by subsystem and person. */
    public static List cachedRightList = Collections.synchronizedList(new ArrayList());

    /** The global variables (variable.model.VariableVO) that LoginHelper.getParsedUrl puts into URLs. */
    public static List globalVariables = Collections.synchronizedList(new ArrayList());

    /** The page an app without a home page opens with (LogInConfig DefaultLoginPage). */
    public static String defaultLoginPage = "";
}
