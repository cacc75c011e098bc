/*
 * Holds one policy row: an Integer id, three Integer limits and the String mixlevel. The accessors
 * store and return values untouched, so no range, and no order between mintime and maxtime, is
 * enforced here.
 */
package com.bralalio.resourceone.policy.account.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A row of RO_ACCOUNT_POLICY (RoAccountPolicyDAO): the password-age policy.
 */
public class RoAccountPolicyVO extends ValueObject {
    private Integer id;
    /**
     * Boxed, so an unset length reads as null rather than zero.
     */
    private Integer minlength;
    private Integer maxtime;
    private Integer mintime;
    private String mixlevel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMinlength() {
        return minlength;
    }

    public void setMinlength(Integer minlength) {
        this.minlength = minlength;
    }

    public Integer getMaxtime() {
        return maxtime;
    }

    public void setMaxtime(Integer maxtime) {
        this.maxtime = maxtime;
    }

    public Integer getMintime() {
        return mintime;
    }

    public void setMintime(Integer mintime) {
        this.mintime = mintime;
    }

    public String getMixlevel() {
        return mixlevel;
    }

    public void setMixlevel(String mixlevel) {
        this.mixlevel = mixlevel;
    }
}
