package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

/**
 * Describes a role defined for an application: the role's uuid, the owning appuuid and appname,
 * the role name, code and description, creation time, a sequence number and a createby string. The
 * fields have package access, so same-package classes can bypass the accessors. No value is
 * defaulted or validated.
 */
public class RoApproleVO extends ValueObject {
    public RoApproleVO() {

    }

    String approleuuid;
    String appuuid;
    /**
     * Stored alongside appuuid with nothing tying the two together, so setting one does not update
     * the other.
     */
    String appname;
    String rolename;
    String rolecode;
    /**
     * getCreatetime returns this same mutable Timestamp, and setCreatetime keeps the caller's
     * instance, so later changes on either side are shared.
     */
    Timestamp createtime;
    /**
     * An Integer that stays null until set, so unboxing it for sorting or arithmetic needs a null
     * check first.
     */
    Integer sequenceno;
    String createby;
    String roledesc;

    public String getApproleuuid() {
        return approleuuid;
    }

    public void setApproleuuid(String approleuuid) {
        this.approleuuid = approleuuid;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolecode() {
        return rolecode;
    }

    public void setRolecode(String rolecode) {
        this.rolecode = rolecode;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(Integer sequenceno) {
        this.sequenceno = sequenceno;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getRoledesc() {
        return roledesc;
    }

    public void setRoledesc(String roledesc) {
        this.roledesc = roledesc;
    }
}
