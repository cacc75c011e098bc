package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

/**
 * Records that a role (approleuuid) is granted a resource (resuuid), together with the time of the
 * grant. The Timestamp is held by reference, so the getter returns the stored instance.
 */
public class RoApprolerightVO extends ValueObject {
    public RoApprolerightVO() {
    }

    String approleuuid;
    String resuuid;
    Timestamp createtime;

    public String getApproleuuid() {
        return approleuuid;
    }

    public void setApproleuuid(String approleuuid) {
        this.approleuuid = approleuuid;
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }
}
