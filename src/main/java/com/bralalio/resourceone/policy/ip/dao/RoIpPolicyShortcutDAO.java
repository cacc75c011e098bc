/*
 * Maps the six shortcut properties to RO_IP_POLICY_SHORTCUT columns, firing a property change in
 * each setter before the field changes. setupFields names the table, keys it on ID and marks ID as
 * auto-incremented. The same six fields, without events, make up RoIpPolicyShortcutVO, and
 * FindInstanceSearchVO carries five of them plus cnname.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;
import java.sql.Connection;
import java.sql.Timestamp;

/**
 * DAO for table RO_IP_POLICY_SHORTCUT: one row per user id a rule applies to ("*" for everyone).
 */
public class RoIpPolicyShortcutDAO extends DAO {
    private Integer id;
    /**
     * A String, so the everyone value "*" fits in the same field as real user ids.
     */
    private String userid;
    private String ip;
    private Integer ruleid;
    private String type;
    private Timestamp time;

    public RoIpPolicyShortcutDAO() {
    }

    /**
     * Passes the given connection to the DAO base constructor; the no-argument form leaves it to
     * the base class.
     */
    public RoIpPolicyShortcutDAO(Connection connection) {
        super(connection);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        firePropertyChange("id", this.id, id);
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        firePropertyChange("userid", this.userid, userid);
        this.userid = userid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        firePropertyChange("ip", this.ip, ip);
        this.ip = ip;
    }

    public Integer getRuleid() {
        return ruleid;
    }

    public void setRuleid(Integer ruleid) {
        firePropertyChange("ruleid", this.ruleid, ruleid);
        this.ruleid = ruleid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        firePropertyChange("type", this.type, type);
        this.type = type;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        firePropertyChange("time", this.time, time);
        this.time = time;
    }

    protected void setupFields() throws DAOException {
        addField("id", "ID");
        addField("userid", "USERID");
        addField("ip", "IP");
        addField("ruleid", "RULEID");
        addField("type", "TYPE");
        addField("time", "TIME");
        setTableName("RO_IP_POLICY_SHORTCUT");
        addKey("ID");
        setAutoIncremented("ID");
    }
}
