/*
 * Bean-style DAO for rows of RO_CODE_MARRYSTATUS, holding a marital-status code and its text, used
 * by the marriage add, delete, list and update servlets. setupFields gives the DAO base class the
 * property-to-column pairs, the table name and the key.
 */
package com.bralalio.resourceone.maintain.marriage.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class MarriageStatDAO extends DAO {
    private String marryCode;
    private String marryStat;

    public MarriageStatDAO() {
        super();
    }

    public String getMarryCode() {
        return marryCode;
    }

    public String getMarryStat() {
        return marryStat;
    }

    public void setMarryCode(final String marryCode) {
        // Firing before assignment passes the prior value as the old value.
        firePropertyChange("marryCode", this.marryCode, marryCode);

        this.marryCode = marryCode;
    }

    public void setMarryStat(final String marryStat) {
        firePropertyChange("marryStat", this.marryStat, marryStat);

        this.marryStat = marryStat;
    }

    protected void setupFields() throws DAOException {
        addField("marryCode", "MARRYCODE");
        addField("marryStat", "MARRYSTAT");


        setTableName("RO_CODE_MARRYSTATUS");
        addKey("marrycode");
    }
}
