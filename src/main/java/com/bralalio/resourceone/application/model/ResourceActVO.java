/*
 * Represents one action on a resource: an integer actid, the owning resuuid, a name, a code, a URL
 * and a remark. Accessors pass values through unchanged and check nothing. Default serialization
 * is used.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ResourceActVO extends ValueObject {
    public ResourceActVO() {
    }

    private Integer actid;
    /**
     * Holds the same kind of key as ModuleResourceVO's resuuid; nothing here checks that such a
     * resource exists.
     */
    private String resuuid;
    private String actname;
    private String actcode;
    private String acturl;
    private String remark;

    public Integer getActid() {
        return actid;
    }

    public String getResuuid() {
        return resuuid;
    }

    public String getActname() {
        return actname;
    }

    public String getActcode() {
        return actcode;
    }

    public String getActurl() {
        return acturl;
    }

    public String getRemark() {
        return remark;
    }

    public void setActid(Integer actid) {
        this.actid = actid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public void setActcode(String actcode) {
        this.actcode = actcode;
    }

    public void setActurl(String acturl) {
        this.acturl = acturl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

}
