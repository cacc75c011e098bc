package com.bralalio.resourceone.common.login.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A row of the right cache (dao.RightCacheSearchDAO): a role of a person in a subsystem.
 */
public class RightCacheVO extends ValueObject {
    private Integer sysid;
    private String personuuid;
    private Integer roleid;

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String personuuid) {
        this.personuuid = personuuid;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }
}
