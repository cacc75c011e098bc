/*
 * Holds one RO_APP_APPADMIN row, which pairs a person uuid with an application uuid. Each setter
 * fires a change event with the old value before assigning. The second constructor passes a given
 * Connection to the DAO base. setupFields declares no key, so neither column is marked as
 * identifying the row.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class RoAppAppadminDAO extends DAO {
    private String personuuid;
    private String appuuid;

    public RoAppAppadminDAO() {
    }

    /**
     * Hands the supplied Connection to the base class instead of leaving the base to obtain one.
     */
    public RoAppAppadminDAO(Connection conn) {
        super(conn);
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String personuuid) {
        this.firePropertyChange("personuuid", this.personuuid, personuuid);
        this.personuuid = personuuid;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.firePropertyChange("appuuid", this.appuuid, appuuid);
        this.appuuid = appuuid;
    }
    protected void setupFields() throws DAOException {
        addField("personuuid", "PERSONUUID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("appuuid", "APPUUID");       //$NON-NLS-1$ //$NON-NLS-2$ 
        setTableName("RO_APP_APPADMIN"); //$NON-NLS-1$
    }
}
