/*
 * Binds the eight rule properties to RO_IP_POLICY_RULE columns for the DAO base class. Each setter
 * reports the old and new value through firePropertyChange under its property name before storing,
 * and setupFields registers those property names with their columns, the table name and ID as key.
 * No column is marked auto-incremented here, unlike in RoIpPolicyShortcutDAO, and RoIpPolicyRuleVO
 * holds the same eight fields without change events.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;
import java.sql.Connection;
import java.sql.Timestamp;

/**
 * DAO for table RO_IP_POLICY_RULE: an IP allow or deny rule for everyone, an org (ASSIGNEDTYPE 1) or persons (2).
 */
public class RoIpPolicyRuleDAO extends DAO {
    private Integer id;
    private String name;
    private String type;
    private String assignedtype;
    private String assignedid;
    private Timestamp time;
    private String ip;
    private String description;

    /**
     * Leaves the connection to the base class's default; the Connection form below hands one to
     * DAO's constructor instead.
     */
    public RoIpPolicyRuleDAO() {
    }

    public RoIpPolicyRuleDAO(Connection connection) {
        super(connection);
    }

    public Integer getId() {
        return id;
    }

    /**
     * The event is fired while this.id still holds the old value, which is why the call precedes
     * the assignment; swapping them would report the new value as both old and new.
     */
    public void setId(Integer id) {
        firePropertyChange("id", this.id, id);
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        firePropertyChange("name", this.name, name);
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        firePropertyChange("type", this.type, type);
        this.type = type;
    }

    public String getAssignedtype() {
        return assignedtype;
    }

    public void setAssignedtype(String assignedtype) {
        firePropertyChange("assignedtype", this.assignedtype, assignedtype);
        this.assignedtype = assignedtype;
    }

    public String getAssignedid() {
        return assignedid;
    }

    public void setAssignedid(String assignedid) {
        firePropertyChange("assignedid", this.assignedid, assignedid);
        this.assignedid = assignedid;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        firePropertyChange("time", this.time, time);
        this.time = time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        firePropertyChange("ip", this.ip, ip);
        this.ip = ip;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        firePropertyChange("description", this.description, description);
        this.description = description;
    }

    /**
     * The first string of each addField is the same property name the matching setter passes to
     * firePropertyChange.
     */
    protected void setupFields() throws DAOException {
        addField("id", "ID");
        addField("name", "NAME");
        addField("type", "TYPE");
        addField("assignedtype", "ASSIGNEDTYPE");
        addField("assignedid", "ASSIGNEDID");
        addField("time", "TIME");
        addField("ip", "IP");
        addField("description", "DESCRIPTION");
        setTableName("RO_IP_POLICY_RULE");
        addKey("ID");
    }
}
