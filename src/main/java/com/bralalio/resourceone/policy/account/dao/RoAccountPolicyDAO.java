/*
 * Describes the RO_ACCOUNT_POLICY table to the DAO framework. Each setter reports the old and new
 * value through firePropertyChange before storing the new one. setupFields pairs the bean
 * properties id, minlength, maxtime, mintime and mixlevel with their columns.
 * PasswordPolicyHandler hands an instance to a DAOFactory and takes the first row it finds as the
 * password policy.
 */
package com.bralalio.resourceone.policy.account.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class RoAccountPolicyDAO extends DAO {
    private Integer id;
    private Integer minlength;
    private Integer maxtime;
    private Integer mintime;
    private String mixlevel;

    public RoAccountPolicyDAO() {
    }

    public RoAccountPolicyDAO(Connection connection) {
        super(connection);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        // The event fires before the assignment, so this.id still holds the old value passed as
        // the first argument.
        firePropertyChange("id", this.id, id);
        this.id = id;
    }

    public Integer getMinlength() {
        return minlength;
    }

    public void setMinlength(Integer minlength) {
        firePropertyChange("minlength", this.minlength, minlength);
        this.minlength = minlength;
    }

    public Integer getMaxtime() {
        return maxtime;
    }

    public void setMaxtime(Integer maxtime) {
        firePropertyChange("maxtime", this.maxtime, maxtime);
        this.maxtime = maxtime;
    }

    public Integer getMintime() {
        return mintime;
    }

    public void setMintime(Integer mintime) {
        firePropertyChange("mintime", this.mintime, mintime);
        this.mintime = mintime;
    }

    public String getMixlevel() {
        return mixlevel;
    }

    public void setMixlevel(String mixlevel) {
        firePropertyChange("mixlevel", this.mixlevel, mixlevel);
        this.mixlevel = mixlevel;
    }

    protected void setupFields() throws DAOException {
        addField("id", "ID");
        addField("minlength", "MINLENGTH");
        addField("maxtime", "MAXTIME");
        addField("mintime", "MINTIME");
        addField("mixlevel", "MIXLEVEL");
        // Names the table after the field list, then marks ID as both the key column and the
        // auto-incremented column.
        setTableName("RO_ACCOUNT_POLICY");
        addKey("ID");
        setAutoIncremented("ID");
    }
}
