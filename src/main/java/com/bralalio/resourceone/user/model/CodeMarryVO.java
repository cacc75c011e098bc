package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_MARRYSTATUS: the values of CodeMarryDAO, with setters that fire no events.
 */
public class CodeMarryVO extends ValueObject {
    private String marrycode;
    private String marrystat;

    public String getMarrycode() {
        return marrycode;
    }

    public String getMarrystat() {
        return marrystat;
    }

    public void setMarrycode(String marrycode) {
        this.marrycode = marrycode;
    }

    public void setMarrystat(String marrystat) {
        this.marrystat = marrystat;
    }
}
