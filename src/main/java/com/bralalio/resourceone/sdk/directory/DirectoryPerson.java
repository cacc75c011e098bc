package com.bralalio.resourceone.sdk.directory;

import com.bralalio.resourceone.directory.AbstractDirectory;

import java.util.Date;

/**
 * A person in the directory: the account (sysAccount, the name of the entry under its org), the
 * password and the person's details. orgUuid names the org the person belongs to ("0" or empty:
 * none). As a search example, only the properties that were set narrow the search.
 */
public class DirectoryPerson extends AbstractDirectory {
    private String name;
    private String ename;
    private String sysAccount;
    private String password;
    private String sex;
    private String position;
    private String telephone;
    private String mailaddress;
    private Boolean enabled;
    private Date expiretime;
    private String orgUuid;
    private String uid;
    private Integer uidnumber;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getSysAccount() {
        return sysAccount;
    }

    public void setSysAccount(String sysAccount) {
        this.sysAccount = sysAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMailaddress() {
        return mailaddress;
    }

    public void setMailaddress(String mailaddress) {
        this.mailaddress = mailaddress;
    }

    /** True unless the person was set or read as disabled. */
    public boolean isEnabled() {
        return enabled == null || enabled.booleanValue();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
    }

    /** The enabled state, or null when it was never set. */
    public Boolean getEnabled() {
        return enabled;
    }

    public Date getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(Date expiretime) {
        this.expiretime = expiretime;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getUidnumber() {
        return uidnumber;
    }

    public void setUidnumber(Integer uidnumber) {
        this.uidnumber = uidnumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String toString() {
        return getDN() == null ? String.valueOf(sysAccount) : getDN();
    }
}
