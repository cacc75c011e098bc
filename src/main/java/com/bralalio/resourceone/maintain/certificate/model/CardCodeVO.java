package com.bralalio.resourceone.maintain.certificate.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object class for table RO_CODE_CARDTYPE: the values of CardCodeDAO, with setters that fire no events.
 */
public class CardCodeVO extends ValueObject {
    private String cardCode;
    private String cardType;

    public String getCardCode() {
        return cardCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
