/*
 * Describes a module: its muuid key, Chinese and English names, navigation and help URLs,
 * ordering, several Integer flags, memo, creation time, developer and a leftfirst string. Each
 * getter returns its field directly and each setter stores the argument, with no defaults or
 * validation. A field left unset reads back as null, so callers unboxing the Integer flags must
 * handle that case. Serialization uses the default form, and the fields added after the hooks are
 * still included.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class ModuleVO extends ValueObject {
    public ModuleVO() {
    }

    private String muuid;
    private String cnname;
    private String enname;
    private String navurl;
    private Integer serialindex;
    private Integer leftframeenabled;
    private Integer enabled;
    /**
     * Nullable like the other Integer flags; unlike ModuleGroupVO.getUseAppRes, no getter here
     * maps null to 0, so unboxing an unset value throws NullPointerException.
     */
    private Integer needright;
    private Integer adminflag;
    private String memo;
    /**
     * getCreatetime hands out this same mutable Timestamp, so callers changing it alter this
     * object's state.
     */
    private Timestamp createtime;
    private String developer;
    /**
     * Typed as String, unlike the Integer fields beside it, so comparisons must use string values
     * with equals.
     */
    private String leftfirst;
    private String helpurl;

    public String getMuuid() {
        return muuid;
    }

    public String getCnname() {
        return cnname;
    }

    public String getEnname() {
        return enname;
    }

    public String getNavurl() {
        return navurl;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public Integer getLeftframeenabled() {
        return leftframeenabled;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public Integer getNeedright() {
        return needright;
    }

    public Integer getAdminflag() {
        return adminflag;
    }

    public String getMemo() {
        return memo;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setNavurl(String navurl) {
        this.navurl = navurl;
    }

    public void setSerialindex(Integer serialindex) {
        this.serialindex = serialindex;
    }

    public void setLeftframeenabled(Integer leftframeenabled) {
        this.leftframeenabled = leftframeenabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setNeedright(Integer needright) {
        this.needright = needright;
    }

    public void setAdminflag(Integer adminflag) {
        this.adminflag = adminflag;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    /**
     * defaultWriteObject picks up every non-transient field, including leftfirst and helpurl,
     * which are declared with the others.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

    public String getLeftfirst() {
        return leftfirst;
    }

    public void setLeftfirst(String leftfirst) {
        this.leftfirst = leftfirst;
    }
    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }
}
