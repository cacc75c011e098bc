/*
 * Carries one global variable's values as a value object: five plain properties with getters and
 * setters. None of the setters fires a property change or checks its argument, so any of them
 * accepts null.
 */
package com.bralalio.resourceone.variable.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A global variable: ${vname} in a URL stands for vvalue (LoginHelper.getParsedUrl).
 */
public class VariableVO extends ValueObject {
    private String vuuid;
    private String vname;
    /**
     * Boxed Short, so an unset type stays null rather than 0.
     */
    private Short vtype;
    /**
     * Kept as raw text; putting it into a URL happens outside this class.
     */
    private String vvalue;
    private String vremark;

    public String getVuuid() {
        return vuuid;
    }

    public void setVuuid(String vuuid) {
        this.vuuid = vuuid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public Short getVtype() {
        return vtype;
    }

    public void setVtype(Short vtype) {
        this.vtype = vtype;
    }

    public String getVvalue() {
        return vvalue;
    }

    public void setVvalue(String vvalue) {
        this.vvalue = vvalue;
    }

    public String getVremark() {
        return vremark;
    }

    public void setVremark(String vremark) {
        this.vremark = vremark;
    }
}
