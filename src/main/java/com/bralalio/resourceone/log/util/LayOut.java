package com.bralalio.resourceone.log.util;

/**
 * The layout of a log4j appender in log.xml: its class and its one param (name and value).
 */
public class LayOut {
    String clazz = "";
    String paramName = "";
    String paramValue = "";

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getClazz() {
        return clazz;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
