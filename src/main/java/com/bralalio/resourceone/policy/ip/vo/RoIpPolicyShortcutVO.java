/*
 * Holds the six shortcut fields with the same names and types as RoIpPolicyShortcutDAO's, minus
 * its property-change events. The accessors only store and return values, so id stays null until
 * something sets it.
 */
package com.bralalio.resourceone.policy.ip.vo;

import com.bralalio.j2ee.vo.ValueObject;
import java.sql.Timestamp;

/**
 * A row of RO_IP_POLICY_SHORTCUT (RoIpPolicyShortcutDAO): one rule applied to one user id ("*" for everyone).
 */
public class RoIpPolicyShortcutVO extends ValueObject {
    private Integer id;
    private String userid;
    private String ip;
    /**
     * Integer link to a rule; RoIpPolicyRuleVO's id has the same type.
     */
    private Integer ruleid;
    private String type;
    private Timestamp time;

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
}
