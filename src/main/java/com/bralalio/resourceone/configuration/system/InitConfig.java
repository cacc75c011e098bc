/*
 * Turns each Initlet child of the InitConfig element into an InitletConfig, keeping document
 * order.
 */
package com.bralalio.resourceone.configuration.system;

import java.util.List;

import org.jdom.Element;

/**
 * InitConfig of SystemConfig.xml: the Initlets run at start-up, in order.
 */
public class InitConfig {
    private final InitletConfig[] initlets;

    InitConfig(Element e) {
        // With no Initlet children the array is empty, not null.
        List list = e.getChildren("Initlet");
        initlets = new InitletConfig[list.size()];
        for (int i = 0; i < initlets.length; i++) {
            initlets[i] = new InitletConfig((Element) list.get(i));
        }
    }

    public InitletConfig[] getInitletConfigs() {
        // Returns the internal array, so changes made to it are seen by later callers.
        return initlets;
    }
}
