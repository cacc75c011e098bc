/*
 * Plain holder with the same five properties as SystemDAO, under matching names and types, stored
 * without checks or change events.
 */
package com.bralalio.resourceone.common.login.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A row of RO_SYSTEM (dao.SystemDAO).
 */
public class SystemVO extends ValueObject {
    private Integer sysid;
    private String sysname;
    /**
     * Expected to be one of the SYSPROP kinds SystemDAO lists, but the string is not checked
     * against them.
     */
    private String sysprop;
    /**
     * Integer, so it may be null as well as a flag value.
     */
    private Integer guestenable;
    private String limitdeploynodecode;

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }

    public String getSysname() {
        return sysname;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public String getSysprop() {
        return sysprop;
    }

    public void setSysprop(String sysprop) {
        this.sysprop = sysprop;
    }

    public Integer getGuestenable() {
        return guestenable;
    }

    public void setGuestenable(Integer guestenable) {
        this.guestenable = guestenable;
    }

    public String getLimitdeploynodecode() {
        return limitdeploynodecode;
    }

    public void setLimitdeploynodecode(String limitdeploynodecode) {
        this.limitdeploynodecode = limitdeploynodecode;
    }
}
