/*
 * Describes a module group belonging to an application (appuuid): its integer id, Chinese and
 * English names, function and navigation URLs, integer flags for left frame, enabled and admin,
 * ordering, memo, help URL and an application-resource flag. Every accessor passes its value
 * through except getUseAppRes, which turns an unset value into 0. Readers of that flag therefore
 * never see null, while the stored field still can be null. State is serialized with the default
 * mechanism.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ModuleGroupVO extends ValueObject {
    public ModuleGroupVO() {
    }

    private String appuuid;
    private Integer mgid;
    private String cnname;
    private String enname;
    private String funcurl;
    private String navurl;
    private Integer leftframeenabled;
    /**
     * Integer rather than boolean, so it can be null when never set; unlike useAppRes, its getter
     * gives no default.
     */
    private Integer enabled;
    private Integer adminflag;
    private Integer serialindex;
    private String memo;
    private String helpurl;

    private Integer useAppRes;  //是否启用应用系统资源授权

    public String getAppuuid() {
        return appuuid;
    }

    public Integer getMgid() {
        return mgid;
    }

    public String getCnname() {
        return cnname;
    }

    public String getEnname() {
        return enname;
    }

    public String getFuncurl() {
        return funcurl;
    }

    public String getNavurl() {
        return navurl;
    }

    public Integer getLeftframeenabled() {
        return leftframeenabled;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public Integer getAdminflag() {
        return adminflag;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public String getMemo() {
        return memo;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public void setMgid(Integer mgid) {
        this.mgid = mgid;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setFuncurl(String funcurl) {
        this.funcurl = funcurl;
    }

    public void setNavurl(String navurl) {
        this.navurl = navurl;
    }

    public void setLeftframeenabled(Integer leftframeenabled) {
        this.leftframeenabled = leftframeenabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setAdminflag(Integer adminflag) {
        this.adminflag = adminflag;
    }

    public void setSerialindex(Integer serialindex) {
        this.serialindex = serialindex;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * The useAppRes field is written as stored, so a null survives serialization as null and only
     * becomes 0 when read through getUseAppRes.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public Integer getUseAppRes() {
        // Example: with setUseAppRes never called, or called with null, this returns 0; after
        // setUseAppRes(1) it returns 1. new Integer creates a fresh object on each null read, so
        // compare results with equals or intValue, not ==.
        return useAppRes == null ? new Integer(0) : useAppRes;
    }

    public void setUseAppRes(Integer useAppRes) {
        this.useAppRes = useAppRes;
    }

}
