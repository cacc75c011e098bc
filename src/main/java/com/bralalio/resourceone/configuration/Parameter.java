package com.bralalio.resourceone.configuration;

import java.io.Serializable;

/**
 * One name/value setting, e.g. a Parameter of an Initlet in SystemConfig.xml.
 */
public class Parameter implements Serializable {
    private final String name;
    private final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
