/*
 * Reads menu group rows from RO_MODULEGROUP through the SearchDAO base class, with one bean
 * property per selected column. Each column setter reports the old and new value through
 * firePropertyChange before it stores the new one. searchWay is plain state that only shapes the
 * query: getSearchSQL turns it into an ADMINFLAG filter on enabled rows sorted by SERIALINDEX.
 * setupFields binds the thirteen column properties to their columns, with mgid as key. searchWay
 * must be set before the search runs, because getSearchSQL reads it when it builds the SQL.
 */
package com.bralalio.resourceone.common.login.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * The menu groups (RO_MODULEGROUP) of an app that an account type sees; rows go to
 * application.model.ModuleGroupVO.
 */
public class ModuleGroupDAO extends SearchDAO {
    private String appuuid;
    private Integer mgid;
    private String cnname;
    private String enname;
    private String funcurl;
    private String navurl;
    private Integer leftframeenabled;
    private Integer enabled;
    private Integer adminflag;
    private Integer serialindex;
    private String memo;
    private String helpurl;
    private Integer useAppRes;
    /**
     * Not bound to any column in setupFields, so it is never filled from a row; it only steers
     * getSearchSQL.
     */
    private Integer searchWay;

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        // The event is fired before the assignment so that this.appuuid still holds the old value;
        // swapping the two lines would report the new value as both old and new. Every other
        // column setter keeps the same order.
        firePropertyChange("appuuid", this.appuuid, appuuid);
        this.appuuid = appuuid;
    }

    public Integer getMgid() {
        return mgid;
    }

    public void setMgid(Integer mgid) {
        firePropertyChange("mgid", this.mgid, mgid);
        this.mgid = mgid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public String getFuncurl() {
        return funcurl;
    }

    public void setFuncurl(String funcurl) {
        firePropertyChange("funcurl", this.funcurl, funcurl);
        this.funcurl = funcurl;
    }

    public String getNavurl() {
        return navurl;
    }

    public void setNavurl(String navurl) {
        firePropertyChange("navurl", this.navurl, navurl);
        this.navurl = navurl;
    }

    public Integer getLeftframeenabled() {
        return leftframeenabled;
    }

    public void setLeftframeenabled(Integer leftframeenabled) {
        firePropertyChange("leftframeenabled", this.leftframeenabled, leftframeenabled);
        this.leftframeenabled = leftframeenabled;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        firePropertyChange("enabled", this.enabled, enabled);
        this.enabled = enabled;
    }

    public Integer getAdminflag() {
        return adminflag;
    }

    public void setAdminflag(Integer adminflag) {
        firePropertyChange("adminflag", this.adminflag, adminflag);
        this.adminflag = adminflag;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public void setSerialindex(Integer serialindex) {
        firePropertyChange("serialindex", this.serialindex, serialindex);
        this.serialindex = serialindex;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        firePropertyChange("memo", this.memo, memo);
        this.memo = memo;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        firePropertyChange("helpurl", this.helpurl, helpurl);
        this.helpurl = helpurl;
    }

    public Integer getUseAppRes() {
        return useAppRes;
    }

    public void setUseAppRes(Integer useAppRes) {
        firePropertyChange("useAppRes", this.useAppRes, useAppRes);
        this.useAppRes = useAppRes;
    }

    public Integer getSearchWay() {
        return searchWay;
    }

    /** The account type of the person (RO_PERSONACCOUNT.TTLFLAG), which decides the groups. */
    public void setSearchWay(Integer searchWay) {
        // Unlike the column setters, this fires no property change, in line with searchWay not
        // being a mapped field.
        this.searchWay = searchWay;
    }

    /**
     * The enabled menu groups (of the app set by setAppuuid) of the kind the account type uses,
     * as LoginHelper.hasAppRight pairs them: ordinary groups (ADMINFLAG 0) for types 0 and 1,
     * ADMINFLAG 2 for org admins, 3 for developers, any for the platform and super admins.
     */
    protected String getSearchSQL() {
        // A null account type counts as 0, so leaving searchWay unset yields ordinary groups only.
        int way = searchWay == null ? 0 : searchWay.intValue();
        String cond = "";
        // For example, way 4 adds " AND ADMINFLAG = 3", while way 3, or any value not listed here,
        // such as 5 or -1, leaves cond empty and returns every enabled group.
        if (way == 0 || way == 1) {
            cond = " AND ADMINFLAG = 0";
        } else if (way == 2) {
            cond = " AND ADMINFLAG = 2";
        } else if (way == 4) {
            cond = " AND ADMINFLAG = 3";
        }
        // cond is placed after ENABLED = 1 and before ORDER BY, so each non-empty cond must begin
        // with a space and AND, as all three branches do.
        return "SELECT APPUUID, MGID, CNNAME, ENNAME, FUNCURL, NAVURL, LEFTFRAMEENABLED, ENABLED, ADMINFLAG,"
            + " SERIALINDEX, MEMO, HELPURL, USEAPPRES FROM RO_MODULEGROUP WHERE ENABLED = 1" + cond
            + " ORDER BY SERIALINDEX";
    }

    /**
     * Returns false for every search, whatever searchWay holds, so the base class gets the same
     * answer for all account types.
     */
    protected boolean needPageScroll() {
        return false;
    }

    /**
     * Each property maps to the upper-case column of the same name, and useAppRes maps to
     * USEAPPRES. searchWay is left out, and addKey makes mgid the key for RO_MODULEGROUP.
     */
    protected void setupFields() throws DAOException {
        addField("appuuid", "APPUUID");
        addField("mgid", "MGID");
        addField("cnname", "CNNAME");
        addField("enname", "ENNAME");
        addField("funcurl", "FUNCURL");
        addField("navurl", "NAVURL");
        addField("leftframeenabled", "LEFTFRAMEENABLED");
        addField("enabled", "ENABLED");
        addField("adminflag", "ADMINFLAG");
        addField("serialindex", "SERIALINDEX");
        addField("memo", "MEMO");
        addField("helpurl", "HELPURL");
        addField("useAppRes", "USEAPPRES");
        setTableName("RO_MODULEGROUP");
        addKey("mgid");
    }
}
