package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_EDUCATION: the values of CodeEducationDAO, with setters that fire no events.
 */
public class CodeEducationVO extends ValueObject {
    private String educode;
    private String edustat;

    public String getEducode() {
        return educode;
    }

    public String getEdustat() {
        return edustat;
    }

    public void setEducode(String educode) {
        this.educode = educode;
    }

    public void setEdustat(String edustat) {
        this.edustat = edustat;
    }
}
