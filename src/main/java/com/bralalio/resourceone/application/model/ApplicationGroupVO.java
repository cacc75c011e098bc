/*
 * Holds one application entry made of an integer id plus the appuuid and appname strings. Getters
 * and setters pass values through unchanged and check nothing, so any field may be null.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ApplicationGroupVO extends ValueObject {
    public ApplicationGroupVO() {
    }

    private Integer id;
    private String appuuid;
    private String appname;

    public Integer getId() {
        return id;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public String getAppname() {
        return appname;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    /**
     * When Java serialization writes this object it calls this private hook; defaultWriteObject
     * writes every non-static, non-transient field as-is, so adding a field changes the stream
     * form.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Must stay the mirror of writeObject, reading fields back in the same default order.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

}
