package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Links four uuids in one record: an application, a module, an application role and a resource.
 * The fields have package access, so other classes in this package can set them directly. The
 * accessors check nothing, and null is allowed for each.
 */
public class RoAppmoduleApprolerightModuleresVO extends ValueObject {
    public RoAppmoduleApprolerightModuleresVO() {
    }
    String appuuid;
    String muuid;
    String approleuuid;
    String resuuid;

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

    public String getApproleuuid() {
        return approleuuid;
    }

    public void setApproleuuid(String approleuuid) {
        this.approleuuid = approleuuid;
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }
}
