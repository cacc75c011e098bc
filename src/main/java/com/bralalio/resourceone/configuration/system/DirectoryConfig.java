package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * DirectoryConfig of SystemConfig.xml: the LDAP directory.
 */
public class DirectoryConfig {
    private final Element e;

    DirectoryConfig(Element e) {
        this.e = e;
    }

    public String getBindDN() {
        return SysConfigManager.text(e, "BindDN");
    }

    /** Whether changes made locally are written to the directory. */
    public boolean isUpdateFromLocal() {
        return SysConfigManager.bool(e, "IsUpdateFromLocal");
    }

    public String getHost() {
        return SysConfigManager.text(e, "Host");
    }

    public Integer getPort() {
        return SysConfigManager.integer(e, "Port");
    }

    /** The DN the application binds as. */
    public String getUserName() {
        return SysConfigManager.text(e, "UserName");
    }

    public String getPassword() {
        return SysConfigManager.text(e, "Password");
    }
}
