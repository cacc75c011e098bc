package com.bralalio.resourceone.maintain.edulevel.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_EDUCATION: the values of EduLevelDAO, with setters that fire no events.
 */
public class EduLevelVO extends ValueObject {
    private String eduCode;
    private String edustat;

    public String getEduCode() {
        return eduCode;
    }

    public String getEdustat() {
        return edustat;
    }

    public void setEduCode(String eduCode) {
        this.eduCode = eduCode;
    }

    public void setEdustat(String edustat) {
        this.edustat = edustat;
    }
}
