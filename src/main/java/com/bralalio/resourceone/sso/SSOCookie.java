/*
 * Shared SSO helpers: reversible token encoding, reading, adding and expiring servlet cookies, and
 * building escaped XML elements. encryptToken and decryptToken are inverses selected by the same
 * SSOConfig.isEncrypt switch. When it is on, bytes pass through EncryptProcessor and then Base64;
 * when it is off, only Base64 is applied.
 */
package com.bralalio.resourceone.sso;

import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.configuration.system.SSOConfig;
import com.bralalio.resourceone.sso.encrypt.EncryptProcessor;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SSOCookie {
    private static final String ENCRYPT_PREFIX = "#*#";
    private static final String left = "<";
    private static final String right = ">";
    private static final String close = "</";

    /**
     * The result is decoded in the platform default charset, matching the getBytes call in
     * encryptToken.
     */
    public static String decryptToken(String url) {
        String tokenUrl;

        if (SSOConfig.isEncrypt()) {

            EncryptProcessor encryptProcessor = EncryptProcessor.getInstance();
            byte[] deBase64     = com.bralalio.j2ee.util.Base64.decode(url.getBytes());
            byte[] de           = encryptProcessor.decrypt(deBase64);
            tokenUrl      = new String(de);
        }else {
            tokenUrl  = StringUtil.decodeBase64(url);
        }
        return tokenUrl;
    }

    /**
     * Returns the value of the first cookie with the given name. Returns null when the request has
     * no cookies or none matches.
     */
    public static String getCookie(HttpServletRequest request,String name) {
        Cookie[] myCookies = request.getCookies();
        if ((myCookies == null) || (myCookies.length == 0))
            return null;

        for (int i = 0; i < myCookies.length; i++) {
            Cookie newCookie = myCookies[i];
            String tempName = newCookie.getName();
            if ((tempName != null) && (tempName.equals(name))) {
                return newCookie.getValue();
            }
        }
        return null;
    }
    
    public static void addCookie(HttpServletResponse response, String name, String value, String path,int maxAge,boolean secure) {
        Cookie cookie = new Cookie(name, value);
        cookie.setMaxAge(maxAge);
        cookie.setPath(path);
        cookie.setSecure(secure);
        response.addCookie(cookie);
    }
    
    /**
     * A max age of 0 asks the browser to delete the cookie. The path must equal the one used when
     * the cookie was set, or the browser will not match it.
     */
    public static void removeCookie(HttpServletResponse response, String name, String path) {
        Cookie deleteCookie = new Cookie(name, "");
        deleteCookie.setPath(path);
        deleteCookie.setMaxAge(0);
        response.addCookie(deleteCookie);
    }

    /**
     * Treats a missing value and the literal text null alike as absent.
     */
    protected static boolean isNull(String str){
        return str==null || "null".equals(str);
    }
    
    public static String encryptToken(String inputString){
      String url;
      
      if (SSOConfig.isEncrypt()){
          
          EncryptProcessor encryptProcessor = EncryptProcessor.getInstance();
          byte[] en           = encryptProcessor.encrypt(inputString.getBytes());
          byte[] base64En     = com.bralalio.j2ee.util.Base64.encode(en);
          url    = new String(base64En);
      }
      else{
          url    = new String(com.bralalio.j2ee.util.Base64.encode(inputString.getBytes()));
      }
      return url;
  }

    /**
     * Null, a blank value, or the text null in any case becomes an empty element. & is escaped
     * first so the &lt; and &gt; added next are not escaped again; for example, a<b becomes
     * a&lt;b.
     */
    protected static String getXmlNode(String tagName,String tagValue){
        StringBuffer tag = new StringBuffer(getTagStart(tagName));
        if((tagValue == null)||(tagValue.trim().equals("null"))||(tagValue.trim().equals(""))||tagValue.trim().equalsIgnoreCase("null")){
            tagValue = "";
        }
        tagValue = tagValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        tag.append(tagValue);
        tag.append(getTagClose(tagName));
        return tag.toString();
    }

    protected static String getTagStart(String tagName){
        StringBuffer tag = new StringBuffer(left).append(tagName).append(right);
        return tag.toString();
    }

    protected static String getTagClose(String tagName){
        StringBuffer tag = new StringBuffer(close).append(tagName).append(right);
        return tag.toString();
    }
}
