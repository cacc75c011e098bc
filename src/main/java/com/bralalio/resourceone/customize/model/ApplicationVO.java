/*
 * Holds one application record as plain mutable properties without validation; each getter returns
 * what its setter stored, and every field stays null until set.
 */
package com.bralalio.resourceone.customize.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * An application row of RO_APPLICATION, as customize.dao.ApplicationDAO reads it.
 */
public class ApplicationVO extends ValueObject {
    /**
     * Nothing here checks that this identifier is set or unique.
     */
    private String appUuId;
    private String appName;
    private String developer;
    private String version;
    private String remark;
    /**
     * The Timestamp reference is stored as given, so a caller who changes that object later also
     * changes the value this record returns.
     */
    private java.sql.Timestamp createTime;
    private String homePage;
    /**
     * Integer rather than int, so an unset serial index is null, and callers that unbox it must
     * check for null first.
     */
    private Integer serialIndex;

    public String getAppUuId() {
        return appUuId;
    }

    public void setAppUuId(String appUuId) {
        this.appUuId = appUuId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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

    public java.sql.Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.sql.Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public Integer getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(Integer serialIndex) {
        this.serialIndex = serialIndex;
    }
}
