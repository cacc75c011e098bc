/*
 * Holds one row of the RO_MODULEGROUP table as a bean whose properties are mapped to columns. Each
 * setter hands the field's current value and the new argument to firePropertyChange, then
 * overwrites the field. setupFields pairs each property name with its upper-case column, names the
 * table, and declares mgid as both the key and an auto-incremented column. The property strings
 * passed to firePropertyChange and to addField are the same, so each event names a mapped
 * property.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ModuleGroupDAO extends DAO{
    private String appuuid;
    private Integer mgid;
    private String cnname;
    private String enname;
    private String funcurl;
    private String navurl;
    /**
     * The flag-like columns are boxed Integer rather than int, so a row with no value can leave
     * them null; code that unboxes them must check for null first.
     */
    private Integer leftframeenabled;
    private Integer enabled;
    private Integer adminflag;
    private Integer serialindex;
    private String memo;
    private String helpurl;
    private Integer useAppRes;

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
        // The event fires before the assignment because this.appuuid still holds the previous
        // value at this point; swapping the two lines would report the new value as both old and
        // new. Every setter in this class keeps this order.
        this.firePropertyChange("appuuid", this.appuuid, appuuid);
        this.appuuid = appuuid;
    }

    public void setMgid(Integer mgid) {
        this.firePropertyChange("mgid", this.mgid, mgid);
        this.mgid = mgid;
    }

    public void setCnname(String cnname) {
        this.firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public void setEnname(String enname) {
        this.firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public void setFuncurl(String funcurl) {
        this.firePropertyChange("funcurl", this.funcurl, funcurl);
        this.funcurl = funcurl;
    }

    public void setNavurl(String navurl) {
        this.firePropertyChange("navurl", this.navurl, navurl);
        this.navurl = navurl;
    }

    public void setLeftframeenabled(Integer leftframeenabled) {
        this.firePropertyChange("leftframeenabled", this.leftframeenabled,
                                leftframeenabled);
        this.leftframeenabled = leftframeenabled;
    }

    public void setEnabled(Integer enabled) {
        this.firePropertyChange("enabled", this.enabled, enabled);
        this.enabled = enabled;
    }

    public void setAdminflag(Integer adminflag) {
        this.firePropertyChange("adminflag", this.adminflag, adminflag);
        this.adminflag = adminflag;
    }

    public void setSerialindex(Integer serialindex) {
        this.firePropertyChange("serialindex", this.serialindex, serialindex);
        this.serialindex = serialindex;
    }

    public void setMemo(String memo) {
        this.firePropertyChange("memo", this.memo, memo);
        this.memo = memo;
    }

    /**
     * Declares the mapping: each addField pairs a bean property, spelled exactly as in its
     * setter's firePropertyChange call, with a column of RO_MODULEGROUP.
     */
    protected void setupFields() throws DAOException {
        addField("appuuid", "APPUUID"); //$NON-NLS-1$
        addField("mgid", "MGID"); //$NON-NLS-1$
        addField("cnname", "CNNAME"); //$NON-NLS-1$
        addField("enname", "ENNAME"); //$NON-NLS-1$
        addField("funcurl", "FUNCURL"); //$NON-NLS-1$
        addField("navurl", "NAVURL"); //$NON-NLS-1$
        addField("leftframeenabled", "LEFTFRAMEENABLED"); //$NON-NLS-1$
        addField("enabled", "ENABLED"); //$NON-NLS-1$
        addField("adminflag", "ADMINFLAG"); //$NON-NLS-1$
        addField("serialindex", "SERIALINDEX"); //$NON-NLS-1$
        addField("memo", "MEMO"); //$NON-NLS-1$
        // helpurl and useAppRes are mapped after memo; useAppRes keeps its mixed-case property
        // name while its column is USEAPPRES.
        addField("helpurl","HELPURL");
        addField("useAppRes","USEAPPRES");

        setTableName("RO_MODULEGROUP"); //$NON-NLS-1$
        // The key and the auto-increment marker both name the property mgid, not the column MGID.
        this.addKey("mgid");
        this.setAutoIncremented("mgid");
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.firePropertyChange("helpurl", this.helpurl, helpurl);
        this.helpurl = helpurl;
    }

    public Integer getUseAppRes() {
        return useAppRes;
    }

    public void setUseAppRes(Integer useAppRes) {
        // Same order as the other setters: old value reported first, then the field is replaced.
        this.firePropertyChange("useAppRes",this.useAppRes,useAppRes);
        this.useAppRes = useAppRes;
    }
}
