/*
 * Gives typed access to the login settings element; each getter reads its child afresh through the
 * SysConfigManager helpers, so nothing is cached here.
 */
package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * LogInOutConfig/LogInConfig of SystemConfig.xml.
 */
public class LogInConfig {
    private final Element e;

    LogInConfig(Element e) {
        this.e = e;
    }

    public Integer getMaxLoginFailNum() {
        // integer yields 0 when the child is absent or empty, and a non-numeric value throws
        // NumberFormatException.
        return SysConfigManager.integer(e, "MaxLoginFailNum");
    }

    /** Days an account stays valid without a login; 0 is no limit. */
    public Integer getAccoutTTL() {
        return SysConfigManager.integer(e, "AccoutTTL");
    }

    /** UserID/Password, CA or mix. */
    public String getLoginMode() {
        return SysConfigManager.text(e, "LoginMode");
    }

    public String getLoginOkToPage() {
        return SysConfigManager.text(e, "LoginOkToPage");
    }

    public String getPortalHomePage() {
        return SysConfigManager.text(e, "portalHomePage");
    }

    public String getDefaultLoginPage() {
        return SysConfigManager.text(e, "DefaultLoginPage");
    }

    public String getLoginCAImplClassName() {
        return SysConfigManager.text(e, "loginCAImplClassName");
    }

    public boolean isSingleLoginEnable() {
        // True only when the text equals "true" in any letter case; an absent child counts as
        // false.
        return SysConfigManager.bool(e, "singleLoginEnable");
    }

    public int getConcurrentThreshold() {
        return SysConfigManager.integer(e, "concurrentThreshold").intValue();
    }

    public long getWaitInterval() {
        // The value is parsed as an Integer and then widened, so it cannot exceed the int range.
        return SysConfigManager.integer(e, "waitInterval").longValue();
    }

    /** single or cluster (LoginServer). */
    public String getServerMode() {
        return SysConfigManager.text(e, "LoginServer");
    }
}
