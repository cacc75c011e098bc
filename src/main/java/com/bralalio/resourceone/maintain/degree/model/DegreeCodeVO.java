package com.bralalio.resourceone.maintain.degree.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_DEGREE: the values of DegreeCodeDAO, with setters that fire no events.
 */
public class DegreeCodeVO extends ValueObject {
    private String degreeCode;
    private String degreeName;

    public String getDegreeCode() {
        return degreeCode;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }
}
