package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Associates an application uuid and module uuid with a resource uuid and its cnname. The fields
 * have package access and the accessors pass values through without checks.
 */
public class RoAppmoduleModuleresVO extends ValueObject {
    public RoAppmoduleModuleresVO() {
    }
    String appuuid;
    String muuid;
    String resuuid;
    String cnname;

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }
}
