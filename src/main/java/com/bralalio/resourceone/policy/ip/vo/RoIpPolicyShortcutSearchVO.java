package com.bralalio.resourceone.policy.ip.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A result row of RoIpPolicyShortcutSearchDAO: a rule id reached from a user's shortcut rows.
 */
public class RoIpPolicyShortcutSearchVO extends ValueObject {
    private Integer id;
    private String userid;
    private Integer ruleid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Integer getRuleid() {
        return ruleid;
    }

    public void setRuleid(Integer ruleid) {
        this.ruleid = ruleid;
    }
}
