package com.bralalio.resourceone.common.login.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A row of RO_APPLICATION, an app, as application.dao.ApplicationDAO maps it.
 */
public class AppVO extends ValueObject {
    private String appuuid;
    private String appname;
    private String developer;
    private String version;
    private String remark;
    private java.sql.Timestamp createtime;
    private Integer serialIndex;
    private String homepage;
    private String helpurl;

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

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public java.sql.Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(java.sql.Timestamp createtime) {
        this.createtime = createtime;
    }

    public Integer getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(Integer serialIndex) {
        this.serialIndex = serialIndex;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }
}
