/*
 * Collects the shared string constants of the SSO code: HTTP method names, cookie and token names,
 * request parameter keys, result flags, protocol prefixes and a JavaScript timeout call. A static
 * block fills SSO_PARAM_LIST once, when the class loads, with four of the parameter names.
 */
package com.bralalio.resourceone.sso.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * SSO 变量定义
 */
public class SSOConstant {

    public static final String HTTP_GET_METHOD = "GET";

    public static final String HTTP_POST_METHOD = "POST";

    public static final String EXCEPT_PATTERNS = "_except_urlpattern";

    public static final String COOKIE_NAME = "ROLTPAToken";

    public static final String TOKEN_ROOT = "LTPAToken";

    public static final String SSO_TASK = "task";

    public static final String SSO_doauthenticate = "doauthenticate";

    public static final String SSO_CALLBACKURL = "callbackUrl";
    
    //客户端编码
    public static final String SSO_CLIENT_ENCODE = "cencode";

    public static final String SSO_FLITER_PORT = "filterPort";

    public static final String SSO_falseflag = "falseflag";

    public static final String SSO_ClientNotLogin = "ClientNotLogin";

    public static final String SSO_HasLoginButNotSame = "HasLoginButNotSame";

    public static final String SSO_ChangeUser = "ChangeUser";

    public static final String SSO_userid = "userid";

    public static final String SSO_userName = "userName";

    /**
     * SSO_sysId and SSO_sysid differ only in letter case, so they name two distinct keys.
     */
    public static final String SSO_sysId = "sysId";
    public static final String SSO_password = "password";

    public static final String SSO_result = "result";
    
    public static final String SSO_name = "name";
    
    public static final String SSO_sysid = "sysid";
    
    public static final String SSO_personuuid = "personuuid";
    
    public static final String SSO_node = "node";
    

    //http
    public static final String PROTOCOL_HTTPS = "https://";
    /**
     * Both prefixes already end in "://", so a host name can be appended directly.
     */
    public static final String PROTOCOL_HTTP = "http://";
	
    
    /**
     * rone超时回dashboard超时控制
     */
    public static final String TIMEOUT = "window.top.timeout('RP001');";
    
    /**
     * After class loading it holds "personuuid", "password", "userName" and "userid", the same
     * text as SSO_personuuid, SSO_password, SSO_userName and SSO_userid.
     */
    public static List SSO_PARAM_LIST = null;
    
    static {
    	SSO_PARAM_LIST = new ArrayList();
    	SSO_PARAM_LIST.add("personuuid");
    	SSO_PARAM_LIST.add("password");
    	SSO_PARAM_LIST.add("userName");
    	SSO_PARAM_LIST.add("userid");
    }
    
}
