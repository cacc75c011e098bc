/*
 * Maps one RO_ORGPERSON row, linking a person to an organization with an ISBELONG value, onto a
 * bean whose setters report each property change.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PersonOrgDAO
    extends DAO {
    private String orguuid;
    private String personuuid;
    private String isBelong;

    public PersonOrgDAO() {
    }

    public String getOrguuid() {
        return orguuid;
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public String getIsBelong() {
        return isBelong;
    }

    /**
     * firePropertyChange needs the old value, so it is called before the field is overwritten;
     * each setter here keeps that order.
     */
    public void setOrguuid(String orguuid) {
        firePropertyChange("orguuid", this.orguuid, orguuid);
        this.orguuid = orguuid;
    }

    public void setPersonuuid(String personuuid) {
        firePropertyChange("personuuid", this.personuuid, personuuid);
        this.personuuid = personuuid;
    }

    public void setIsBelong(String isBelong) {
        firePropertyChange("isBelong", this.isBelong, isBelong);
        this.isBelong = isBelong;
    }

    /**
     * orguuid and personuuid are both registered as keys, so a row is identified by the
     * person-organization pair.
     */
    protected void setupFields() throws DAOException {
        addField("orguuid", "ORGUUID");
        addField("personuuid", "PERSONUUID");
        addField("isBelong", "ISBELONG");
        setTableName("RO_ORGPERSON");
        addKey("orguuid");
        addKey("personuuid");
    }
}
