/*
 * Bean-style DAO for rows of RO_CODE_EDUCATION, holding a code and its status text; setupFields
 * tells the DAO base class which columns, table and key to use.
 */
package com.bralalio.resourceone.maintain.edulevel.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class EduLevelDAO extends DAO {
    private String eduCode;
    private String edustat;

    public EduLevelDAO() {
        super();
    }

    public String getEduCode() {
        return eduCode;
    }

    public String getEdustat() {
        return edustat;
    }

    public void setEduCode(final String eduCode) {
        // The event is fired before assignment, so listeners receive the previous value as the old
        // value.
        firePropertyChange("eduCode", this.eduCode, eduCode);

        this.eduCode = eduCode;
    }

    public void setEdustat(final String edustat) {
        firePropertyChange("edustat", this.edustat, edustat);

        this.edustat = edustat;
    }

    protected void setupFields() throws DAOException {
        addField("eduCode", "EDUCODE");
        addField("edustat", "EDUSTAT");


        setTableName("RO_CODE_EDUCATION");
        addKey("educode");
    }
}
