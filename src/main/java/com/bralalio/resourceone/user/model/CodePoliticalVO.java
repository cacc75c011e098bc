package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_POLITICALSTAT: the values of CodePoliticalDAO, with setters that fire no events.
 */
public class CodePoliticalVO extends ValueObject {
    private String pcode;
    private String pstat;

    public String getPcode() {
        return pcode;
    }

    public String getPstat() {
        return pstat;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setPstat(String pstat) {
        this.pstat = pstat;
    }
}
