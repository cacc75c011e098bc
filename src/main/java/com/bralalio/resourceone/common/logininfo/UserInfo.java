/*
 * Holds the state of one logged-in user as plain properties: account and person details, login
 * times, the current subsystem, display settings, channel and app lists, the app entered with its
 * menus, and two organisations. It computes nothing; each getter returns its field and each setter
 * overwrites it without checks or events. The class does not keep related fields in step, such as
 * sysId with sysName and curSystemType, or accessappuuid with accessappname and userFunc. A caller
 * changing one must set its partners too.
 */
package com.bralalio.resourceone.common.logininfo;

import com.bralalio.j2ee.user.User;
import com.bralalio.resourceone.sdk.framework.Organization;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

/**
 * The logged-in user, kept in the session as "_j2ee_user": the account and person, the current
 * subsystem, the user's customisation, channels, apps and menus, as the LoginHandler built them.
 */
public class UserInfo extends User {
    /** person uuid (RO_PERSON) */
    private String personUuid;
    /** login account */
    private String userID;
    /**
     * Stored and returned exactly as given; nothing in this class transforms it.
     */
    private String password;
    private String cnName;
    private String enName;
    /** account flag of RO_PERSONACCOUNT */
    private Integer flag;
    /** account type (RO_PERSONACCOUNT.TTLFLAG): 0 internal, 1 temporary, 2 org admin, 3 platform admin, 4 developer, 5 super admin */
    private Integer idType;
    private String personCode;
    private String idNum;
    private String email1;
    /** the org the person belongs to */
    private String primaryOrguuid;
    private Timestamp lastLoginDate;
    private String lastLoginIP;
    private Timestamp loginTime;
    private String authenmode;
    /** the current subsystem */
    private Integer sysId;
    private String sysName;
    /** SYSPROP of the current subsystem */
    private String curSystemType;
    /** the subsystems the user may enter (common.login.model.SystemVO) */
    private List sysList;
    /**
     * These settings are held as free strings; the class gives them no allowed values.
     */
    private String switchmode;
    private String lasturl;
    private String loginmode;
    private String reloginmode;
    private String fontmode;
    private String menustatus;
    /** the channels (common.login.model.RoAppgroupVO) */
    private List curAppGroupList;
    /** channel id -> name of the channels holding apps */
    private HashMap enableAppGrp;
    /** the apps of the current channel (common.login.model.AppVO) */
    private List curAppList;
    /** the app entered */
    private String accessappuuid;
    private String accessappname;
    /**
     * A Boolean, so it has three states. getLogin can return null, and unboxing that into a
     * boolean throws NullPointerException.
     */
    private Boolean login;
    /**
     * A primitive, so it reads false until it is set.
     */
    private boolean showDenyChannel;
    /** the menus of the app entered */
    private UserFunc userFunc;
    /**
     * Two independent Organization references; setting one leaves the other unchanged.
     */
    private Organization currentOrg;
    private Organization enrolledOrg;

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * Returns an Integer, so compare it with equals or intValue; == compares references and is
     * only reliable for small cached values.
     */
    public Integer getIdType() {
        return idType;
    }

    public void setIdType(Integer idType) {
        this.idType = idType;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getPrimaryOrguuid() {
        return primaryOrguuid;
    }

    public void setPrimaryOrguuid(String primaryOrguuid) {
        this.primaryOrguuid = primaryOrguuid;
    }

    public Timestamp getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Timestamp lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLastLoginIP() {
        return lastLoginIP;
    }

    public void setLastLoginIP(String lastLoginIP) {
        this.lastLoginIP = lastLoginIP;
    }

    public Timestamp getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Timestamp loginTime) {
        this.loginTime = loginTime;
    }

    public String getAuthenmode() {
        return authenmode;
    }

    public void setAuthenmode(String authenmode) {
        this.authenmode = authenmode;
    }

    public Integer getSysId() {
        return sysId;
    }

    public void setSysId(Integer sysId) {
        this.sysId = sysId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getCurSystemType() {
        return curSystemType;
    }

    public void setCurSystemType(String curSystemType) {
        this.curSystemType = curSystemType;
    }

    public List getSysList() {
        return sysList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getSysList. The other list setters behave the same way.
     */
    public void setSysList(List sysList) {
        this.sysList = sysList;
    }

    public String getSwitchmode() {
        return switchmode;
    }

    public void setSwitchmode(String switchmode) {
        this.switchmode = switchmode;
    }

    public String getLasturl() {
        return lasturl;
    }

    public void setLasturl(String lasturl) {
        this.lasturl = lasturl;
    }

    public String getLoginmode() {
        return loginmode;
    }

    public void setLoginmode(String loginmode) {
        this.loginmode = loginmode;
    }

    public String getReloginmode() {
        return reloginmode;
    }

    public void setReloginmode(String reloginmode) {
        this.reloginmode = reloginmode;
    }

    public String getFontmode() {
        return fontmode;
    }

    public void setFontmode(String fontmode) {
        this.fontmode = fontmode;
    }

    public String getMenustatus() {
        return menustatus;
    }

    public void setMenustatus(String menustatus) {
        this.menustatus = menustatus;
    }

    public List getCurAppGroupList() {
        return curAppGroupList;
    }

    public void setCurAppGroupList(List curAppGroupList) {
        this.curAppGroupList = curAppGroupList;
    }

    public HashMap getEnableAppGrp() {
        return enableAppGrp;
    }

    /**
     * Stores the map itself. Its keys and values are untyped, so readers must cast what they take
     * out.
     */
    public void setEnableAppGrp(HashMap enableAppGrp) {
        this.enableAppGrp = enableAppGrp;
    }

    public List getCurAppList() {
        return curAppList;
    }

    public void setCurAppList(List curAppList) {
        this.curAppList = curAppList;
    }

    public String getAccessappuuid() {
        return accessappuuid;
    }

    public void setAccessappuuid(String accessappuuid) {
        this.accessappuuid = accessappuuid;
    }

    public String getAccessappname() {
        return accessappname;
    }

    public void setAccessappname(String accessappname) {
        this.accessappname = accessappname;
    }

    public Boolean getLogin() {
        return login;
    }

    public void setLogin(Boolean login) {
        this.login = login;
    }

    public boolean isShowDenyChannel() {
        return showDenyChannel;
    }

    public void setShowDenyChannel(boolean showDenyChannel) {
        this.showDenyChannel = showDenyChannel;
    }

    public UserFunc getUserFunc() {
        return userFunc;
    }

    /**
     * Replaces the whole menu set at once; the modules, groups and entry resources change
     * together.
     */
    public void setUserFunc(UserFunc userFunc) {
        this.userFunc = userFunc;
    }

    public Organization getCurrentOrg() {
        return currentOrg;
    }

    public void setCurrentOrg(Organization currentOrg) {
        this.currentOrg = currentOrg;
    }

    public Organization getEnrolledOrg() {
        return enrolledOrg;
    }

    public void setEnrolledOrg(Organization enrolledOrg) {
        this.enrolledOrg = enrolledOrg;
    }
}
