package com.bralalio.resourceone.maintain.marriage.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_MARRYSTATUS: the values of MarriageStatDAO, with setters that fire no events.
 */
public class MarriageStatVO extends ValueObject {
    private String marryCode;
    private String marryStat;

    public String getMarryCode() {
        return marryCode;
    }

    public String getMarryStat() {
        return marryStat;
    }

    public void setMarryCode(String marryCode) {
        this.marryCode = marryCode;
    }

    public void setMarryStat(String marryStat) {
        this.marryStat = marryStat;
    }
}
