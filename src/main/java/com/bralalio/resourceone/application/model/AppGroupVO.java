package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Value object of table RO_APPGROUP (application channels), with the properties of AppGroupDAO.
 */
public class AppGroupVO extends ValueObject {
    private Integer id;
    private String gname;
    private String gechoname;
    private Integer gorder;

    public AppGroupVO() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGechoname() {
        return gechoname;
    }

    public void setGechoname(String gechoname) {
        this.gechoname = gechoname;
    }

    public Integer getGorder() {
        return gorder;
    }

    public void setGorder(Integer gorder) {
        this.gorder = gorder;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }
}
