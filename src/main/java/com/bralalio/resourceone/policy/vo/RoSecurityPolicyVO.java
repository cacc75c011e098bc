/*
 * Carries one policy's name, classname, url, description and state, all as plain strings with
 * unchecked accessors, so any value, including null, is kept as given.
 */
package com.bralalio.resourceone.policy.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * One security policy as read from the R1SecurityPolicyConfig section of SystemConfig.xml.
 */
public class RoSecurityPolicyVO extends ValueObject {
    private String name;
    private String classname;
    private String url;
    private String description;
    /**
     * A String, not a boolean or number, so whatever text the configuration holds is kept
     * unparsed.
     */
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
