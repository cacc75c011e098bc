package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Combines an application's name and uuid with a module's muuid and cnname in one flat record. The
 * fields have package access, so classes in this package can read or write them without going
 * through the accessors.
 */
public class RoApplicationAppmoduleModuleVO extends ValueObject {
    public RoApplicationAppmoduleModuleVO() {
    }
    String appname;
    String appuuid;
    String muuid;
    String cnname;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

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

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }
}
