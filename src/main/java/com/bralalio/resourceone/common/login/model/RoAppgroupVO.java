/*
 * Plain holder of four channel properties, stored without checks.
 */
package com.bralalio.resourceone.common.login.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A row of RO_APPGROUP, a channel of apps, as application.dao.AppGroupDAO maps it.
 */
public class RoAppgroupVO extends ValueObject {
    private Integer id;
    private String gname;
    private String gechoname;
    /**
     * Only carried here; nothing in this class sorts by it.
     */
    private Integer gorder;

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
}
