/*
 * Holds an org-assigned rule's id, name, type, assignedtype, assignedid, time and ip, which are
 * the fields of RoIpPolicyRuleVO except description, plus the org's cnname. Each accessor only
 * stores or returns its field, with no checks, so nulls pass through.
 */
package com.bralalio.resourceone.policy.ip.vo;

import com.bralalio.j2ee.vo.ValueObject;
import java.sql.Timestamp;

/**
 * A result row of FindOrgSearchDAO: an org-assigned rule with the org's name.
 */
public class FindOrgSearchVO extends ValueObject {
    private String cnname;
    private String name;
    private String type;
    /**
     * Kept as a String, so assignment kinds are compared as text, for example "1", not as numbers.
     */
    private String assignedtype;
    private String assignedid;
    private Timestamp time;
    private String ip;
    /**
     * Declared last but it is the rule's key, the same Integer id RoIpPolicyRuleVO holds.
     */
    private Integer id;

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssignedtype() {
        return assignedtype;
    }

    public void setAssignedtype(String assignedtype) {
        this.assignedtype = assignedtype;
    }

    public String getAssignedid() {
        return assignedid;
    }

    public void setAssignedid(String assignedid) {
        this.assignedid = assignedid;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        this.time = time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
