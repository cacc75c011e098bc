/*
 * Reads one initlet entry from its settings element and fixes its name, class name and Parameter
 * pairs at construction.
 */
package com.bralalio.resourceone.configuration.system;

import com.bralalio.resourceone.configuration.Parameter;

import java.util.List;

import org.jdom.Element;

/**
 * One InitConfig/Initlet: its name, its class (ClassName) and its Parameter list.
 */
public class InitletConfig {
    private final String initName;
    private final String className;
    private final Parameter[] parameters;

    InitletConfig(Element e) {
        initName = SysConfigManager.text(e, "InitName");
        className = SysConfigManager.text(e, "ClassName");
        List list = e.getChildren("Parameter");
        // Parameters keep document order; with no Parameter children the array is empty, not null.
        parameters = new Parameter[list.size()];
        for (int i = 0; i < parameters.length; i++) {
            Element p = (Element) list.get(i);
            // A Parameter lacking a Name or Value child gets null for that part, because text
            // returns null for an absent child.
            parameters[i] = new Parameter(SysConfigManager.text(p, "Name"), SysConfigManager.text(p, "Value"));
        }
    }

    public String getInitName() {
        return initName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns the field itself, so a change a caller makes to the array is seen by every later
     * call.
     */
    public Parameter[] getParameters() {
        return parameters;
    }
}
