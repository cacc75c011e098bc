package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * DeployConfig/LocalConfig of SystemConfig.xml.
 */
public class LocalConfig {
    private final Element e;

    LocalConfig(Element e) {
        this.e = e;
    }

    /** This node's name, as the trusted nodes know it (RoNode.xml). */
    public String getNodeName() {
        return SysConfigManager.text(e, "NodeName");
    }
}
