/*
 * Bundles one org's fifteen columns as bean properties with no logic: eleven are Strings and four
 * are Integers. Each accessor only stores or returns its field, so nothing is validated, trimmed
 * or defaulted, and an unset field reads back as null. OrgXmlVO extends this class without adding
 * anything, so a field added, renamed or retyped here changes that type as well.
 */
package com.bralalio.resourceone.org.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * One RO_ORG row: the fields of OrgDAO.
 */
public class OrgVO extends ValueObject {
    private String orguuid;
    private String cnname;
    private String orgcode;
    private String enname;
    private String contact;
    private String orggrade;
    private String orgprop;
    /**
     * Boxed Integer rather than int, so a row without a level stays null; code that unboxes it
     * must check for null first or get a NullPointerException.
     */
    private Integer orglevel;
    private Integer serialindex;
    private String memo;
    private String parentorguuid;
    /**
     * A boxed Integer, unlike the String deltag, so testing status needs an Integer comparison or
     * a null check before unboxing, not a string match.
     */
    private Integer status;
    private String orglevelcode;
    private Integer sequenceno;
    /**
     * Kept as text, not a boolean; whatever value is stored here, null included, is returned as
     * is.
     */
    private String deltag;

    public String getOrguuid() {
        return orguuid;
    }

    public void setOrguuid(String orguuid) {
        this.orguuid = orguuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getOrggrade() {
        return orggrade;
    }

    public void setOrggrade(String orggrade) {
        this.orggrade = orggrade;
    }

    public String getOrgprop() {
        return orgprop;
    }

    public void setOrgprop(String orgprop) {
        this.orgprop = orgprop;
    }

    public Integer getOrglevel() {
        return orglevel;
    }

    public void setOrglevel(Integer orglevel) {
        this.orglevel = orglevel;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public void setSerialindex(Integer serialindex) {
        this.serialindex = serialindex;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getParentorguuid() {
        return parentorguuid;
    }

    public void setParentorguuid(String parentorguuid) {
        this.parentorguuid = parentorguuid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOrglevelcode() {
        return orglevelcode;
    }

    public void setOrglevelcode(String orglevelcode) {
        this.orglevelcode = orglevelcode;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(Integer sequenceno) {
        this.sequenceno = sequenceno;
    }

    public String getDeltag() {
        return deltag;
    }

    public void setDeltag(String deltag) {
        this.deltag = deltag;
    }
}
