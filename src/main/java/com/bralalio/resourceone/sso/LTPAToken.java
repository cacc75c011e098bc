/*
 * Reads and writes a single sign-on identity (user ID, system ID, person UUID, node and time) in
 * two encrypted forms, using the SSOCookie helpers. The URL form is an asterisk-separated string:
 * toUrl writes it and getInstance(String) parses it. The cookie form is a small XML document in
 * the ROLTPAToken cookie: toCookie writes it and getInstance(HttpServletRequest) reads it. When
 * that cookie is absent, the token is rebuilt from the user held in the HTTP session. The node
 * name comes from deployment configuration; the cookie lifetime and secure flag come from SSO
 * configuration.
 */
package com.bralalio.resourceone.sso;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.j2ee.util.UtilURL;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SSOConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.locade.AgentI18nUtil;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Iterator;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LTPAToken extends SSOCookie {
	
    private String userID;
	
    private String sysID;
	
    private String personUUID;
    
    private String node;

    /**
     * Set from the fifth URL field or the time element, or to now when rebuilt from the session;
     * toUrl does not write it.
     */
    private Timestamp time;

	private static String module = "LTPAToken";
    static Class ltpaTokenClass;
	/**
	 * The class is resolved by name through classForName on first use and cached in
	 * ltpaTokenClass.
	 */
	private static Log log = LogFactory.getFactory().getInstance(ltpaTokenClass == null ? (ltpaTokenClass = classForName("com.bralalio.resourceone.sso.LTPAToken")) : ltpaTokenClass);

	/**
	 * After decryptToken, fields split on '*' are read in the order userID, personUUID, sysID,
	 * node and time, so the first four match toUrl. Missing trailing fields stay null. Null or
	 * empty input returns null. Any failure while parsing is logged and rethrown as SSOException.
	 */
	public static LTPAToken getInstance( String url) throws SSOException {
		if((url==null)||(url.equals("")))
			return null;
		String method = module + ".getInstance";
		try{
			LTPAToken token = new LTPAToken();
			String tokenUrl = "";
			tokenUrl = decryptToken(url);
			String[] params = StringUtil.split(tokenUrl, "*");
			token.userID=params[0];
			log.debug("userID="+params[0],method);
			if(params.length>1){
				token.personUUID=params[1];
				log.debug("personUUID:"+params[1],method);
			}
			if(params.length>2){
				token.sysID = params[2];
				log.debug("sysID:"+params[2],method);
			}
			if(params.length>3){
				token.node=params[3];
				log.debug("node:"+params[3],method);
			}
            if(params.length>4){
                // The pattern also accepts an empty string, for which Long.valueOf throws; the
                // catch below turns that into an SSOException.
                if(params[4]!=null && params[4].matches("[0-9]*")){
                    token.time = new Timestamp(Long.valueOf(params[4]));
                }
                log.debug("time:"+params[4],method);
            }
			return token;
		}
		catch(Exception e){
			log.error(AgentI18nUtil.getCodeMessage("AES015") + e.getMessage(), e, method);
			throw new SSOException(AgentI18nUtil.getCodeMessage("AES015") + e.getMessage());
		}
	}

	public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        this.time = time;
    }

    /**
     * The cookie takes precedence. If present, its result is returned even when null, and a cookie
     * that cannot be decoded throws rather than falling back to the session.
     */
    public static LTPAToken getInstance( HttpServletRequest request) throws SSOException {
        String method = module + ".getInstance";
        String lTPAToken  = getCookie(request,"ROLTPAToken");
        if(lTPAToken!=null )
            return getLTPATokenFromCookie(lTPAToken);
		return getLTPATokenFromSession(request);
    }

    /**
     * Returns null when no UserInfo is stored under _j2ee_user. getSession(true) creates a session
     * if the request has none.
     */
    private static LTPAToken getLTPATokenFromSession(HttpServletRequest request) throws SSOException {
        UserInfo user = (UserInfo)request.getSession(true).getAttribute("_j2ee_user");
        if(user==null){
            return null;
        }
        LTPAToken token = new LTPAToken();
		token.setSysID(user.getSysId().toString());
		token.setPersonUUID(user.getPersonUuid());
		token.setUserID(user.getUserID());
		token.setNode(getNodeName());
        token.setTime(new Timestamp(System.currentTimeMillis()));
        return token ;
    }

    /**
     * Formats epoch milliseconds, using now for null; a Timestamp of 1500 ms gives "1500".
     */
    private static String getTime(Timestamp time) {
        time = time == null ? new Timestamp(System.currentTimeMillis()) : time;
	    return time.getTime()+"";
    }

    /**
     * Returns null when name or personuuid is missing or holds the text null. When no LTPAToken
     * element is selected, a token with all fields null is returned.
     */
    private static LTPAToken getLTPATokenFromCookie(String lTPAToken) throws SSOException {
        String method = module + ".getLTPATokenFromCookie";

        log.debug("lTPAToken received", method);
        lTPAToken = decryptToken(lTPAToken);

        LTPAToken token = new LTPAToken();

        // toCookie writes no XML declaration, so a UTF-8 one is prepended before parsing.
        String xmlToken = "<?xml version=\"1.0\" encoding=\"" + "UTF-8" +"\"?>";
        lTPAToken = xmlToken+lTPAToken;

        Document doc = null;
        try {
            // the cookie content is client controlled, so DTDs are rejected
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(lTPAToken));
        } catch (Exception e) {
            log.error(AgentI18nUtil.getCodeMessage("AES016") + e.getMessage(), e, method);
            throw new SSOException(AgentI18nUtil.getCodeMessage("AES016") + e.getMessage(), e);
        }

        Iterator it = doc.selectNodes("LTPAToken").iterator();
        if (it.hasNext()) {
            Element tmp =  (Element)it.next();
            if(isNull(tmp.elementText("name"))||isNull(tmp.elementText("personuuid"))){
                return null;
            }

            token.setUserID(tmp.elementText("name"));
            token.setSysID(tmp.elementText("sysid"));
            token.setPersonUUID(tmp.elementText("personuuid"));
            token.setNode(tmp.elementText("node"));
            // Text containing a non-digit character leaves time null.
            if(tmp.elementText("time")!=null && tmp.elementText("time").matches("[0-9]*")){
                token.time = new Timestamp(Long.valueOf(tmp.elementText("time")));
            }
        }
        return token ;
    }

	public static LTPAToken getInstance() {
		return new LTPAToken();
	}

	/**
	 * Writes fields in the order getInstance(String) reads them, with no time field. StringBuffer
	 * appends a null field as the text null.
	 */
	public String toUrl(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(userID).append("*").append(personUUID).append("*").append(sysID).append("*").append(node);
		String url = buffer.toString();
		url = encryptToken(buffer.toString());
		log.debug("url token generated",module);
		return url;
	}
	
	/**
	 * Adds the two parameters that hasTokenFromServer checks for.
	 */
	public String toResultUrl(String url){
		url = UtilURL.addURLParameter(url, "result", "login");
		url = UtilURL.addURLParameter(url, "LTPAToken", toUrl());
		return url;
	}
	
	/**
	 * Only checks presence; it does not check that the token decodes.
	 */
	public static boolean hasTokenFromServer(HttpServletRequest request) {
	    
		String LTPAToken = request.getParameter("LTPAToken");
		String result = request.getParameter("result");
		if((LTPAToken == null)&&(result == null))
			return false;
		return true;
		
	}
	
	/**
	 * The cookie max age is the SSO timeout parsed as an int, in seconds. sysID is dereferenced
	 * before the try, so it must be non-null. A non-numeric timeout or a configuration failure is
	 * wrapped in SSOException.
	 */
	public void generateToken(String userID,Integer sysID,String personuuid,HttpServletResponse response) throws SSOException {
        String method = module + ".generateToken";

		setSysID(sysID.toString());
		setUserID(userID);
		setPersonUUID(personuuid);
		try {
			String token_s = toCookie(userID,sysID.toString(),personuuid);
			SSOConfig ssoConfig = SysConfigManager.getInstance().getSecurityConfig().getSsoConfig();
			String maxage = ssoConfig.getTimeOut();
			int maxAge = Integer.parseInt(maxage);
			boolean secure = ssoConfig.isSSOSecureEnable();
			addCookie(response, "ROLTPAToken", token_s,"/", maxAge, secure);
			log.debug("Response add Cookie", method);
		}catch (Exception e) {
			log.error(e.getMessage(), e, method);
			throw new SSOException(e.getMessage(), e);
		}
	}
	
	/**
	 * The logOutServer value is true or false according to the Jsecurity setting. Exceptions are
	 * only logged, not rethrown.
	 */
	public void destroyToken(HttpServletResponse response) {
        String method = module + ".destroyToken";

		try{
			SSOConfig ssoConfig = SysConfigManager.getInstance().getSecurityConfig().getSsoConfig();
			boolean isJsecurity = ssoConfig.isJsecurity();
			String wasCookieName = isJsecurity ? "true":"false";
			removeCookie(response, "ROLTPAToken", "/");
			log.debug("Has delete cookie", method);
			Cookie logOutServer = new Cookie("logOutServer", wasCookieName);
			response.addCookie(logOutServer);
			log.debug("Has delete websphere cookie", module);
		}
		catch(Exception e){
			log.error(e.getMessage(), e, method);
		}
	}

	/**
	 * Node and time come from configuration and the clock, not from this object's fields.
	 */
	public String toCookie() throws SSOException {
        return toCookie(getUserID(), getSysID(), getPersonUUID());
	}

	/**
	 * The element names here are the ones getLTPATokenFromCookie reads.
	 */
	public static String toCookie(String userID, String sysID, String personUUID) throws SSOException {
		StringBuffer token = new StringBuffer();
		token.append(getTagStart("LTPAToken"));
		token.append(getXmlNode("name", userID));
		token.append(getXmlNode("sysid", sysID));
		token.append(getXmlNode("personuuid", personUUID));
		token.append(getXmlNode("node", getNodeName()));
        token.append(getXmlNode("time", getTime(new Timestamp(System.currentTimeMillis()))));
		token.append(getTagClose("LTPAToken"));
	    return encryptToken(token.toString());
	}

	/**
	 * A BadConfigException is logged and rethrown as SSOException.
	 */
	private static String getNodeName() throws SSOException {
		String node = "String";
		try {
			node = SysConfigManager.getInstance().getDeployConfig().getLocalConfig().getNodeName();
		} catch (BadConfigException e) {
            log.error(AgentI18nUtil.getCodeMessage("AES013"),e,LTPAToken.module+".toCookie");
			throw new SSOException(AgentI18nUtil.getCodeMessage("AES013"),e);
		}
		return node;
	}
	
	
	public String getNode() {
		return node;
	}
	
	public void setNode(String node) {
		this.node = node;
	}
	
	public String getPersonUUID() {
		return personUUID;
	}
	
	public void setPersonUUID(String personUUID) {
		this.personUUID = personUUID;
	}
	
	
	public String getSysID() {
		return sysID;
	}
	
	public void setSysID(String sysID) {
		this.sysID = sysID;
	}
	



	public String getUserID() {
		return userID;
	}



	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("LTPAToken={").append(userID).append(",")
		.append(sysID).append(",").append(personUUID)
		.append(",").append(node).append(")");
		return sb.toString();
	}
	/**
	 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the static log
	 * initializer can call it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
