package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Maps an application uuid to an Integer sysid, which stays null until set.
 */
public class RoSysappVO extends ValueObject {
    public RoSysappVO() {
    }
    String appuuid;
    Integer sysid;

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }
}
