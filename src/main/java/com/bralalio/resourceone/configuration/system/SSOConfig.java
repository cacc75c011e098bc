package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * AuthenticateConfig/SSOConfig of SystemConfig.xml.
 */
public class SSOConfig {
    private static boolean encrypt;

    private final Element e;

    SSOConfig(Element e) {
        this.e = e;
        setEncrypt(SysConfigManager.bool(e, "EncryptLTPA"));
    }

    static void setEncrypt(boolean value) {
        encrypt = value;
    }

    /** Whether the LTPA token cookie is encrypted (EncryptLTPA of the settings read last). */
    public static boolean isEncrypt() {
        return encrypt;
    }

    public boolean isEnable() {
        return SysConfigManager.bool(e, "Enable");
    }

    public String getSSOServerSite() {
        return SysConfigManager.text(e, "SSOServerSite");
    }

    public boolean isSSOSecureEnable() {
        return SysConfigManager.bool(e, "SSOSecureEnable");
    }

    public String getSSOServerUrl() {
        return SysConfigManager.text(e, "SSOServerURL");
    }

    /** DataBase or LDAP. */
    public String getValidateMode() {
        return SysConfigManager.text(e, "ValidateMode");
    }

    public String getLoginFailurePage() {
        return SysConfigManager.text(e, "SSOLoginFailurePage");
    }

    /** The token's life in seconds. */
    public String getTimeOut() {
        return SysConfigManager.text(e, "TimeOut");
    }

    public String getLoginHandlerClassName() {
        return SysConfigManager.text(e, "LoginHandlerClassName");
    }

    public boolean isShowLoginFailure() {
        return SysConfigManager.bool(e, "ShowLoginFailure");
    }

    public boolean isJsecurity() {
        return SysConfigManager.bool(e, "Jsecurity");
    }

    /** How the client address is found: from the request or from a header. */
    public String getIpGettingType() {
        return SysConfigManager.text(e, "IpGettingType");
    }

    public String getIpParamName() {
        return SysConfigManager.text(e, "IpParamName");
    }
}
