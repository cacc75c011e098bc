package com.bralalio.j2ee.audit.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one audit record by name: ACTOR, OBJECT, ACTION and MESSAGE.
 */
public class Parameters {
    private final Map values = new HashMap();

    public void setParameter(String name, String value) {
        values.put(name, value);
    }

    public String getParameter(String name) {
        return (String) values.get(name);
    }
}
