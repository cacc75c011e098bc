package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_CARDTYPE: the values of CodeCardTypeDAO, with setters that fire no events.
 */
public class CodeCardTypeVO extends ValueObject {
    private String cardcode;
    private String cardtype;

    public String getCardcode() {
        return cardcode;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }
}
