/*
 * Pairs a person uuid with an application uuid as two plain strings, with no serialization hooks
 * of its own.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

public class RoAppAppadminVO extends ValueObject {
    public RoAppAppadminVO() {
    }
    private String personuuid;
    private String appuuid;
    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String personuuid) {
        this.personuuid = personuuid;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }
}
