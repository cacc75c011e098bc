package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_DEGREE: the values of CodeDegreeDAO, with setters that fire no events.
 */
public class CodeDegreeVO extends ValueObject {
    private String degreecode;
    private String degreename;

    public String getDegreecode() {
        return degreecode;
    }

    public String getDegreename() {
        return degreename;
    }

    public void setDegreecode(String degreecode) {
        this.degreecode = degreecode;
    }

    public void setDegreename(String degreename) {
        this.degreename = degreename;
    }
}
