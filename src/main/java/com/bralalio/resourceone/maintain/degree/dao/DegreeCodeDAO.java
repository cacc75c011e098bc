package com.bralalio.resourceone.maintain.degree.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * DAO for table RO_CODE_DEGREE.
 */
public class DegreeCodeDAO extends DAO {
    private String degreeCode;
    private String degreeName;

    /**
     * Get field degreeCode.
     * @return degreeCode
     */
    public String getDegreeCode() {
        return degreeCode;
    }

    /**
     * Get field degreeName.
     * @return degreeName
     */
    public String getDegreeName() {
        return degreeName;
    }

    /**
     * Set value of field degreeCode.
     * @param degreeCode new value
     */
    public void setDegreeCode(String degreeCode) {
        // Fires before assigning, so listeners receive the stored value as old and the argument as
        // new.
        firePropertyChange("degreeCode", this.degreeCode, degreeCode);
        this.degreeCode = degreeCode;
    }

    /**
     * Set value of field degreeName.
     * @param degreeName new value
     */
    public void setDegreeName(String degreeName) {
        firePropertyChange("degreeName", this.degreeName, degreeName);
        this.degreeName = degreeName;
    }

    /**
     * @see com.bralalio.j2ee.dao.DAO#setupFields()
     */
    protected void setupFields() throws DAOException {
        // These property names match the strings the setters fire. The two columns form
        // RO_CODE_DEGREE as mapped here, with degreecode as the key.
        addField("degreeCode", "DEGREECODE");
        addField("degreeName", "DEGREENAME");
        setTableName("RO_CODE_DEGREE");
        addKey("degreecode");
    }
}
