package com.bralalio.resourceone.log.util;

/**
 * A param (name and value) of a log4j appender in log.xml.
 */
public class Param {
    String name = "";
    String value = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
