/*
 * Reads two right-control flags; each is true only when its child's text is "true" in any letter
 * case, and false otherwise.
 */
package com.bralalio.resourceone.configuration.system;

import org.jdom.Element;

/**
 * AuthenticateConfig/RightConfig of SystemConfig.xml.
 */
public class RightConfig {
    private final Element e;

    RightConfig(Element e) {
        this.e = e;
    }

    public boolean isGlobalControl() {
        return SysConfigManager.bool(e, "IsGlobalControl");
    }

    public boolean isShowDenyChannel() {
        return SysConfigManager.bool(e, "IsShowDenyChannel");
    }
}
