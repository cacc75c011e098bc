package com.bralalio.resourceone.maintain.politics.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_POLITICALSTAT: the values of PoliticsStateDAO, with setters that fire no events.
 */
public class PoliticsStateVO extends ValueObject {
    private String pCode;
    private String pStat;

    public String getPCode() {
        return pCode;
    }

    public String getPStat() {
        return pStat;
    }

    public void setPCode(String pCode) {
        this.pCode = pCode;
    }

    public void setPStat(String pStat) {
        this.pStat = pStat;
    }
}
