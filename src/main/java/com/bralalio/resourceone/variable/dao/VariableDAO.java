/*
 * Maps RO_VARIABLE to bean properties. Each setter reports the change through firePropertyChange
 * before storing the value. setupFields binds every property to its column, names the table and
 * declares VUUID as the key. VariableBuilder uses the no-argument constructor together with a
 * DAOFactory that holds the connection.
 */
package com.bralalio.resourceone.variable.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;
import java.sql.Connection;

/**
 * DAO for table RO_VARIABLE: the global variables, such as R1CONTEXT, that ${name} in a URL stands for.
 */
public class VariableDAO extends DAO {
    private String vuuid;
    private String vname;
    /**
     * vtype is a Short object, so a row may carry no type at all.
     */
    private Short vtype;
    private String vvalue;
    private String vremark;

    public VariableDAO() {
    }

    public VariableDAO(Connection connection) {
        super(connection);
    }

    public String getVuuid() {
        return vuuid;
    }

    public void setVuuid(String vuuid) {
        // The event is fired before the assignment, so this.vuuid is still the old value when it
        // is reported. The same order holds in every setter here.
        firePropertyChange("vuuid", this.vuuid, vuuid);
        this.vuuid = vuuid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        firePropertyChange("vname", this.vname, vname);
        this.vname = vname;
    }

    public Short getVtype() {
        return vtype;
    }

    public void setVtype(Short vtype) {
        firePropertyChange("vtype", this.vtype, vtype);
        this.vtype = vtype;
    }

    public String getVvalue() {
        return vvalue;
    }

    public void setVvalue(String vvalue) {
        firePropertyChange("vvalue", this.vvalue, vvalue);
        this.vvalue = vvalue;
    }

    public String getVremark() {
        return vremark;
    }

    public void setVremark(String vremark) {
        firePropertyChange("vremark", this.vremark, vremark);
        this.vremark = vremark;
    }

    /**
     * Each addField pairs a property name, spelled as in the setters' events, with its upper-case
     * column. VUUID is passed both to addKey and to addUUID.
     */
    protected void setupFields() throws DAOException {
        addField("vuuid", "VUUID");
        addField("vname", "VNAME");
        addField("vtype", "VTYPE");
        addField("vvalue", "VVALUE");
        addField("vremark", "VREMARK");
        setTableName("RO_VARIABLE");
        addKey("VUUID");
        addUUID("VUUID");
    }
}
