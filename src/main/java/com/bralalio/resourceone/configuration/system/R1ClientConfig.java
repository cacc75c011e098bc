package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * R1ClientConfig of SystemConfig.xml: how the SDK of a client application reaches the database.
 */
public class R1ClientConfig {
    private final Element e;

    R1ClientConfig(Element e) {
        this.e = e;
    }

    /** pool (a JNDI data source) or jdbc (a driver and URL). */
    public String getSdkConnectionType() {
        return SysConfigManager.text(e, "SdkConnectionType");
    }

    public String getSdkDataSourceJndi() {
        return SysConfigManager.text(e, "SdkDataSourceJndi");
    }

    public String getJdbcDriver() {
        return SysConfigManager.text(e, "JdbcDriver");
    }

    public String getUrl() {
        return SysConfigManager.text(e, "Url");
    }

    public String getUser() {
        return SysConfigManager.text(e, "User");
    }

    public String getPassword() {
        return SysConfigManager.text(e, "Password");
    }

    /** Whether the client application is watched by the agent manager. */
    public boolean isBeListened() {
        return SysConfigManager.bool(e, "BeListened");
    }
}
