/*
 * Maps six RO_PERSON columns onto bean properties for a single-table DAO keyed by PERSONUUID. Each
 * setter raises a property change that carries the old value before it stores the new one.
 */
package com.bralalio.resourceone.common.login.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * RO_PERSON, the person fields the logged-in user carries.
 */
public class PersonDAO extends DAO {
    private String personuuid;
    private String cnname;
    private String enname;
    private String personcode;
    private String idnum;
    private String email1;

    public String getPersonuuid() {
        return personuuid;
    }

    /**
     * The event takes this.personuuid as the old value, so it has to fire before the assignment
     * below.
     */
    public void setPersonuuid(String personuuid) {
        firePropertyChange("personuuid", this.personuuid, personuuid);
        this.personuuid = personuuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public String getPersoncode() {
        return personcode;
    }

    public void setPersoncode(String personcode) {
        firePropertyChange("personcode", this.personcode, personcode);
        this.personcode = personcode;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        firePropertyChange("idnum", this.idnum, idnum);
        this.idnum = idnum;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        firePropertyChange("email1", this.email1, email1);
        this.email1 = email1;
    }

    protected void setupFields() throws DAOException {
        // Column names are unqualified because only RO_PERSON is read. addKey names the property
        // personuuid from addField, not the column, so renaming the property means changing both
        // calls.
        addField("personuuid", "PERSONUUID");
        addField("cnname", "CNNAME");
        addField("enname", "ENNAME");
        addField("personcode", "PERSONCODE");
        addField("idnum", "IDNUM");
        addField("email1", "EMAIL1");
        setTableName("RO_PERSON");
        addKey("personuuid");
    }
}
