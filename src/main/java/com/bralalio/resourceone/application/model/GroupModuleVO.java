/*
 * Carries a module as listed inside a module group: the group id mgid, the module's muuid, display
 * and Chinese names, ordering values, an integer enabled flag, help link and memo. Fields are
 * public as well as exposed through getter/setter pairs, so callers can bypass the accessors. No
 * accessor transforms or checks its value. Default field-by-field serialization is used through
 * the private hooks.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GroupModuleVO extends ValueObject {
    public GroupModuleVO() {
    }

    public Integer mgid;
    public String muuid;
    public String displayname;
    /**
     * A separate field from serialIndex despite the similar name; getSerialindex and
     * setSerialindex touch only this one.
     */
    public Integer serialindex;
    public Integer enabled;
    public String cnname; //模块中文名称
    /**
     * Read and written only by getSerialIndex and setSerialIndex, so setting it leaves serialindex
     * unchanged and the two can hold different values.
     */
    public Integer serialIndex;
    public String helpurl;
    public String memo;

    public Integer getMgid() {
        return mgid;
    }

    public String getMuuid() {
        return muuid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public Integer getEnabled() {
        return (enabled);
    }

    public String getCnname() {
        return (cnname);
    }

    public Integer getSerialIndex() {
        return (serialIndex);
    }

    public void setMgid(Integer mgid) {
        this.mgid = mgid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setSerialindex(Integer serialindex) {
        this.serialindex = serialindex;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setSerialIndex(Integer serialIndex) {
        this.serialIndex = serialIndex;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    /**
     * Default writing includes the public fields too, since access modifiers do not affect which
     * fields are serialized.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
