package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * DataChannelConfig of SystemConfig.xml.
 */
public class DataChannelConfig {
    private final Element e;

    DataChannelConfig(Element e) {
        this.e = e;
    }

    /** The kind of directory that holds this node's data-channel settings: IBMDS or LDAP. */
    public String getLocalConfigSource() {
        return SysConfigManager.text(e, "LocalConfigSource");
    }
}
