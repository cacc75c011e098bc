/*
 * Carries the portal identity (user, system and application id) in a cookie named R1Portal that
 * holds an encrypted XML fragment. toCookie builds the fragment with inherited SSOCookie helpers,
 * encrypts it and writes it to the response. getInstance reads that cookie back, decrypts and
 * parses it into a new instance. getParam then turns that instance into request parameters, and
 * isCurrentUser compares it against an LTPAToken.
 */
package com.bralalio.resourceone.sso.server;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.SSOCookie;
import com.bralalio.resourceone.sso.SSOException;

import java.io.StringReader;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PortalSynchron extends SSOCookie {

  private String userID;
  private String sysID;
  private String appUUID;


  private final static String R1Portal = "R1Portal";
  private final static String APPUUID = "APPUUID";

  private static String module = "PortalSynchron";

  /**
   * Log entries go under the LTPAToken class's logger, not this class's.
   */
  private static Log log = LogFactory.getFactory().getInstance(LTPAToken.class);

  public static PortalSynchron getInstance(HttpServletRequest request) {

    String lTPAToken = getCookie(request, R1Portal);


    // No cookie yields null, while a cookie that fails to parse yields an instance whose fields
    // are all null; callers must handle both.
    if (lTPAToken == null)
      return null;

    lTPAToken = decryptToken(lTPAToken);
    PortalSynchron portal = new PortalSynchron();

    lTPAToken = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lTPAToken;

    Document doc = null;

    try {
      // 禁止 DOCTYPE,防止外部实体注入
      SAXReader reader = new SAXReader();
      // Any token containing a DOCTYPE fails to parse and takes the catch below.
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      doc = reader.read(new StringReader(lTPAToken));
    } catch (Exception e) {
      log.error(AgentI18nUtil.getCodeMessage("AES016") + e.getMessage(), e, module);
      return portal;
    }


    // The path is relative to the document, so it matches only a root element named R1Portal;
    // otherwise the fields stay null, as does any field whose child element is missing.
    Iterator it = doc.selectNodes(R1Portal).iterator();
    if (it.hasNext()) {
      Element tmp = (Element) it.next();
      portal.setUserID(tmp.elementText("userid"));
      portal.setSysID(tmp.elementText("sysid"));
      portal.setAppUUID(tmp.elementText(APPUUID));
    }

    return portal;
  }

  public static String toCookie(String userID, String sysID, String appuuid, HttpServletResponse response) throws SSOException {
    StringBuffer token = new StringBuffer();

    token.append(getTagStart(R1Portal));
    token.append(getXmlNode("userid", userID));
    token.append(getXmlNode("sysid", sysID));
    token.append(getXmlNode(APPUUID,appuuid));
    token.append(getTagClose(R1Portal));

    String cookie = encryptToken(token.toString());
    LTPAToken.addCookie(response, R1Portal, cookie, "/", -1, false);
    return cookie;
  }

  /**
   * 拼接 sysId、curAppuuid 请求参数(不带开头的 &),无参数时返回 null
   */
  public String getParam() {
    StringBuffer param = new StringBuffer();

    if (sysID != null) {

      param.append("&").append("sysId").append("=").append(sysID);

    }

    if (appUUID != null) {

      param.append("&").append("curAppuuid").append("=").append(appUUID);

    }
    if (param.length() == 0)
      return null;
    // Drops the leading ampersand: sysID "s1" and appUUID "u9" give "sysId=s1&curAppuuid=u9";
    // values are appended without URL encoding.
    return param.substring(1, param.length());
  }

  public boolean isCurrentUser(LTPAToken token) {
    // A missing id on either side counts as a match, so only two known, different ids return
    // false.
    if (userID == null || token == null || token.getUserID() == null) {
      return true;
    }

    return userID.equals(token.getUserID()) ? true : false;
  }


  public String getUserID() {
    return userID;
  }


  public void setUserID(String userID) {
    this.userID = userID;
  }


  public String getSysID() {
    return sysID;
  }


  public void setSysID(String sysID) {
    this.sysID = sysID;
  }


  public String getAppUUID() {
    return appUUID;
  }


  public void setAppUUID(String appUUID) {
    this.appUUID = appUUID;
  }

}
