/*
 * Bundles a shortcut row's userid, ip, ruleid, type and time with the person's cnname; these are
 * RoIpPolicyShortcutVO's fields without id, under the same names and types. Accessors store and
 * return values untouched, so any field can be null.
 */
package com.bralalio.resourceone.policy.ip.vo;

import com.bralalio.j2ee.vo.ValueObject;
import java.sql.Timestamp;

/**
 * A result row of FindInstanceSearchDAO: a shortcut row with the person's name.
 */
public class FindInstanceSearchVO extends ValueObject {
    private String userid;
    private String ip;
    private Integer ruleid;
    private String type;
    private Timestamp time;
    /**
     * The one field with no counterpart in RoIpPolicyShortcutVO.
     */
    private String cnname;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getRuleid() {
        return ruleid;
    }

    public void setRuleid(Integer ruleid) {
        this.ruleid = ruleid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        this.time = time;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }
}
